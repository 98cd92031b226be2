package com.dorlebex.sdk.api.server_connect;

/**
 * A server's answer: its status and its data.
 *
 * @param <T> the type of the data.
 */
public class ResultData<T> {

    /**
     * The status of a server's answer.
     */
    public static class ResponseStatus {
        private final boolean isSuccessful;

        public ResponseStatus(boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
        }

        public boolean getIsSuccessful() {
            return isSuccessful;
        }
    }

    private final ResponseStatus responseStatus;
    private final T data;

    public ResultData(ResponseStatus responseStatus, T data) {
        this.responseStatus = responseStatus;
        this.data = data;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public T getData() {
        return data;
    }
}
