package host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the system's PDF renderer (pdfium, native; the host's part): Robolectric has none,
 * so PdfRenderer fails there. This one reads the page count and the first MediaBox of a plain
 * PDF and "renders" each page as the blank page the bitmap already holds. Tests register it
 * with @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class}).
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @org.robolectric.annotation.RealObject PdfRenderer realObject;
    int pageCount;
    int width = 612, height = 792;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        __constructor__(input, null);
    }

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input, LoadParams params) throws IOException {
        String text;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF");
        Matcher pages = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
        while (pages.find()) pageCount++;
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)").matcher(text);
        // Every page gets the size of this first MediaBox (612 by 792 when none matches), unlike
        // the platform renderer, which sizes each page on its own.
        if (box.find()) {
            width = (int) Double.parseDouble(box.group(1));
            height = (int) Double.parseDouble(box.group(2));
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The platform renderer also throws IllegalStateException while another page is still
        // open; this stub does not check for that.
        if (index < 0 || index >= pageCount) throw new IllegalArgumentException("Invalid page index");
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ReflectionHelpers.ClassParameter.from(PdfRenderer.class, realObject),
                ReflectionHelpers.ClassParameter.from(int.class, index));
        ShadowPage shadow = Shadow.extract(page);
        shadow.width = width;
        shadow.height = height;
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int index, width, height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
        }

        @Implementation
        protected int getIndex() { return index; }

        @Implementation
        protected int getWidth() { return width; }

        @Implementation
        protected int getHeight() { return height; }

        /**
         * Draws nothing, unlike the platform renderer, which draws the page into destination.
         */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
