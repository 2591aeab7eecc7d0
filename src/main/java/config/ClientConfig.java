package config;

/**
 * The client app the user runs, as the account's module and subscription data name it.
 */
public enum ClientConfig {
    MEETING,
    /** The Didgah app itself, which runs with the kernel and common modules alone. */
    DIDGAH
}
