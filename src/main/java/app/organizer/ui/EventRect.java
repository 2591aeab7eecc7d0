package app.organizer.ui;

/**
 * Where an event box is placed in the day view, in pixels.
 */
public final class EventRect {

    public final int left;
    public final int top;
    public final int height;
    public final int width;

    public EventRect(int left, int top, int height, int width) {
        this.left = left;
        this.top = top;
        this.height = height;
        this.width = width;
    }
}
