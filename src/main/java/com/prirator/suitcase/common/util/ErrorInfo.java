package com.prirator.suitcase.common.util;

/**
 * Error notice handed to a response's observers in place of data when a request fails. It
 * carries the message describing the failure.
 */
public class ErrorInfo {

    private String descripe;

    public ErrorInfo(String descripe) {
        this.descripe = descripe;
    }

    public String getDescripe() {
        return descripe;
    }
}
