// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

/**
 * Thrown by a {@link Route} to answer with the app's error envelope
 * {"result":code,"msg":{"error":message}} (HTTP 200, as the app reads result codes, not
 * statuses).
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Result code the app reads as "login token no longer valid" (HttpError TOKEN_DISABLE). */
    public static final int TOKEN_DISABLE = -6;

    private final int result;

    public ApiException(int result, String message) {
        super(message);
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
