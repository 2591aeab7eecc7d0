package app.ckeditor;

/**
 * The HTML a smart file's editor page starts with.
 */
public final class EditorContent
{
    public final String html;

    public EditorContent(String html)
    {
        this.html = html;
    }
}
