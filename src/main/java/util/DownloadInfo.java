package util;

import app.files.UriSource;

/**
 * A file to upload or download: where it is (uri for a local file, url for a download), its name,
 * type and size, and the upload token it goes with.
 */
public class DownloadInfo implements java.io.Serializable {

    public String uri;
    public String url;
    public String provider;
    public String fileName;
    public String mimeType;
    public long sizeInBytes;
    public boolean voiceRecording;
    public boolean isDirectory;
    public String token;

    public DownloadInfo() {
    }

    // Reads name, type and size of the local file behind the source's uri.
    public DownloadInfo(UriSource source) {
        this.uri = source.uri.toString();
        this.fileName = source.getName();
        this.mimeType = source.getMimeType();
        this.sizeInBytes = source.getSize();
    }
}
