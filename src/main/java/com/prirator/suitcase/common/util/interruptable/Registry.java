package com.prirator.suitcase.common.util.interruptable;

import java.util.List;

/**
 * 注册
 * @description <br>
 */
public interface Registry<K, V> {

    /**
     * 批量注册
     * @param keys
     * @return
     */
    boolean register(List<K> keys);

    /**
     * 批量注册
     * @param keys
     * @param copyFrom
     * @return
     */
    boolean register(List<K> keys, List<? super Interruptable> copyFrom);

    /**
     * 注册
     * @param key
     * @param interruptable
     * @return
     */
    @Deprecated
    boolean register(K key, V interruptable);

    /**
     * 反注册
     * @param operateId
     * @return
     */
    boolean unregister(K operateId);

    /**
     * 附加线程
     * @param key
     * @param thread
     */
    void attachThread(K key, Thread thread);

    /**
     * 判断线程 是否被中断
     * @param trId
     * @return
     */
    boolean interrupted(K trId);

    /**
     * 线程中断
     * @param key
     * @return
     */
    boolean interrupt(K key);

    /**
     * 中断对象
     * @param key
     * @return
     */
    V getInterruptable(K key);

    /**
     * map清空
     */
    void clear();
}
