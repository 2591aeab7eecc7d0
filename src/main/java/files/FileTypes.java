package files;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * File name extensions shown with the photo icon in attachment lists.
 */
public final class FileTypes {

    public static final ArrayList<String> extensions = new ArrayList<>(Arrays.asList("png", "jpg", "jpeg", "bmp", "tif", "gif"));

    private FileTypes() {
    }
}
