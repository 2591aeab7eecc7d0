package app.util;

/**
 * A server model or a local entity that converts itself to its counterpart: a model gives the
 * app's object, an entity gives the model sent to the server. args carry what the conversion
 * needs (parent id, account name, type ...).
 */
public interface FileSource {

    Object exchange(Object... args);
}
