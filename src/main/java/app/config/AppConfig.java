package app.config;

/**
 * Version values of the app's requests to the server, read before the organizer requests are
 * built.
 */
public final class AppConfig {
    public static int apiVersion = 1;
    public static int level = 1;
}
