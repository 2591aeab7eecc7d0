package app.listeners;

/**
 * The activity that hosts the calendar fragments. Holders cast it to MainActivity.
 */
public interface HostActivityRef {
}
