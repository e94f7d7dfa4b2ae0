package com.prirator.xyzInsurance.model.response;

import java.io.Serializable;

/**
 * Base of the entries that the insurance server returns in a reply's "response" list, and the
 * type of replies whose content the caller does not read.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
