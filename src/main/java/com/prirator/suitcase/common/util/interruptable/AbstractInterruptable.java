/*
 * Holds a one-way interrupt flag that interrupt sets and isInterrupted reads; it is volatile so a
 * working thread polling it sees a set made by another thread.
 */
package com.prirator.suitcase.common.util.interruptable;

/**
 * 
 * 可中断 实现类
 * @description <br>
 */
public class AbstractInterruptable implements Interruptable {

    /** 是否已中断 */
    private volatile boolean isInterrupted;

    /** 关联的工作线程 */
    private Thread           workingThread;

    @Override
    public void interrupt() {
        // Already set, so nothing changes; no method here clears the flag.
        if (isInterrupted()) return;
        isInterrupted = true;
    }

    @Override
    public boolean isInterrupted() {
        return isInterrupted;
    }

    @Override
    public Thread attachedThread() {
        return workingThread;
    }

    @Override
    public void attachThread(Thread thread) {
        // do nothing
    }

}
