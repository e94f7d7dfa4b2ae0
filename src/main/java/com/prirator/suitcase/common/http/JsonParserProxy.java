package com.prirator.suitcase.common.http;

/**
 * Turns the body text of an answer into the result object handed to a {@link RequestListener}.
 *
 * @param <T> the result type
 */
public interface JsonParserProxy<T> {

    /**
     * @param json  the body of the answer
     * @param clazz the class of the result
     * @return the result, or null when the answer carries none
     * @throws HttpError when the answer reports an error
     */
    T parse(String json, Class<T> clazz) throws HttpError;
}
