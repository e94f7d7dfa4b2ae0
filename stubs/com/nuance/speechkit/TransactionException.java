// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

/**
 * Why a {@link Transaction} failed.
 */
public class TransactionException extends Exception {

    public TransactionException(String message) {
        super(message);
    }
}
