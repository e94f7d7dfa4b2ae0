package com.prirator.suitcase.common.exception;

/**
 * 字段没有进行初始化
 *
 */
public class FieldNotInitException extends Exception {

    private static final long serialVersionUID = -2455184065134356677L;

    /**
     * 构造方法
     * 
     * @param isRemote 是远程类型
     * @param className 类名
     * @param fieldName 字段名
     */
    public FieldNotInitException(boolean isRemote, String className, String fieldName) {
        super((isRemote ? "Remote " : "Local ") + "filed need to be initialized: " + className + "." + fieldName);
    }
}
