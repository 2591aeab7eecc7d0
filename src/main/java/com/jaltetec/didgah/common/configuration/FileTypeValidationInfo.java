package com.jaltetec.didgah.common.configuration;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The file types the server accepts and refuses for uploads.
 */
public final class FileTypeValidationInfo implements Serializable {
    public ArrayList<String> validFileTypes;
    public ArrayList<String> invalidFileTypes;
}
