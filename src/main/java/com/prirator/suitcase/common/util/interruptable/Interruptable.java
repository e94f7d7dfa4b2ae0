package com.prirator.suitcase.common.util.interruptable;

/**
 * 
 * 关联线程 可中断操作
 * @description <br>
 */
public interface Interruptable {

    /**
     * executed by main thread
     */
    public void interrupt();

    /**
     * executed by working thread
     */
    public boolean isInterrupted();

    /**
     * the thread created by this thread
     */
    public Thread attachedThread();

    /**
     * attached the thread created by this thread
     */
    void attachThread(Thread thread);

}
