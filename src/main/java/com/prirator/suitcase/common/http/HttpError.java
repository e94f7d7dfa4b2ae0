package com.prirator.suitcase.common.http;

/**
 * Why a request made through {@link FocusHttpClient} failed: its kind and a message that can be
 * shown to the user.
 */
public class HttpError extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * NET_ERROR: no answer from the server; SERVER_ERROR: the server answered with an error or
     * an unreadable body; NO_DATA: the answer held nothing to show; TOKEN_DISABLE: the login
     * token was refused and the user has to log in again.
     */
    public enum ErrorType {
        NET_ERROR, SERVER_ERROR, NO_DATA, TOKEN_DISABLE
    }

    private ErrorType errorType;
    private String errorMsg;

    public HttpError(ErrorType errorType, String errorMsg) {
        super(errorMsg);
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
