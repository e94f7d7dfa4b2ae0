/*
 * Signals a field whose type is not recognized, putting the given class name into the exception
 * message.
 */
package com.prirator.suitcase.common.exception;

/**
 * 我们不能认识的类型
 *
 */
public class UnknownTypeException extends Exception {

    private static final long serialVersionUID = 8395496083454464201L;

    /**
     * 构造方法
     * 
     * @param className 类型名
     */
    public UnknownTypeException(String className) {
        super("Not recognized filed type: " + className);
    }
}
