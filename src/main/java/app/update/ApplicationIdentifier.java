package app.update;

/**
 * The application of the family that is running: the update check sends its ordinal.
 */
public enum ApplicationIdentifier
{
    MEETINGS
}
