package exif;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the EXIF tags of a picture file (the platform's ExifInterface).
 */
public class ExifReader extends ExifInterface {

    public ExifReader(String filename) throws IOException {
        super(filename);
    }
}
