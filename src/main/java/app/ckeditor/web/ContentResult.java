/*
 * Holds editor content, or a failure flag with its task exception.
 */
package app.ckeditor.web;

import app.task.TaskException;

public final class ContentResult {
    public String content;
    public boolean failed;
    public TaskException error;
}
