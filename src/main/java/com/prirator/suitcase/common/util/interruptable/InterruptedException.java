package com.prirator.suitcase.common.util.interruptable;

/**
 * 
 * 自定义中断异常
 * @description <br>
 */
@SuppressWarnings("serial")
public class InterruptedException extends RuntimeException {

    /** 序列化版本标识 */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a {@code InterruptedException} with the specified detail message.
     *
     * @param s the detail message
     */
    public InterruptedException(String s) {
        // Setting the cause to null here fixes it, so any later initCause call throws
        // IllegalStateException.
        super(s);

        // Remove the original cause if present.
        initCause(null);
    }

    /**
     * Constructs a {@code InterruptedException} with the specified detail message; the given cause is not kept.
     *
     * @param  s     the detail message
     * @param  ex    the cause
     */
    public InterruptedException(String s, Throwable ex) {
        super(s);

        initCause(null);
    }

    /**
     * This is the only constructor that keeps a cause.
     */
    public InterruptedException(Throwable ex) {
        super(ex);
    }

}
