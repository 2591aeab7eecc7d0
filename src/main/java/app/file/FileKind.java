/*
 * Selects which DownloadedFile subclass exchange accepts when converting a file back to a
 * FileModel.
 */
package app.file;

public enum FileKind {
    BODY_FILE, ATTACHMENT,
    ATTACHMENT_REMOVABLE, BODY_FILE_REMOVABLE,
    ATTACHMENT_UPLOADABLE
}
