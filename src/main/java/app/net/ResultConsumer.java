/*
 * Takes a String and passes it to the repository's runCallback with the stored success and error
 * handlers. NetworkHandlerAsync kind 0 makes the same call with a URL.
 */
package app.net;

import app.util.ValueConsumer;

public final class ResultConsumer implements ValueConsumer {
    public final ApiClient repository;
    public final NetworkHandler successHandler;
    public final NetworkHandler errorHandler;

    @Override
    public final void accept(Object object) {
        String string2 = (String) object;
        this.repository.runCallback(string2, this.successHandler, this.errorHandler);
    }

    public ResultConsumer(ApiClient repository, NetworkHandler successHandler, NetworkHandler errorHandler) {
        this.repository = repository;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
    }
}
