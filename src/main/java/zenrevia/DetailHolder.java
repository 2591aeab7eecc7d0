package zenrevia;

/**
 * Marks the activity that hosts the invitee list and the invitee editor.
 */
public interface DetailHolder {
}
