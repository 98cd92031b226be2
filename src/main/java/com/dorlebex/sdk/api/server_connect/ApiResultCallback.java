package com.dorlebex.sdk.api.server_connect;

/**
 * Receives the outcome of a request to the server, on the main thread.
 *
 * @param <T> the type of the answer's data.
 */
public interface ApiResultCallback<T> {

    /**
     * The server answered; the answer's status tells whether it succeeded.
     */
    void onServerResult(ResultData<?> result);

    /**
     * No server answered, or the answer could not be read.
     */
    void onFailed();
}
