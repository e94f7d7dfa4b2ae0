/*
 * Maps keys to Interruptable flags in a concurrent map so one thread can ask a registered job to
 * stop and the job can poll for it. Keys are registered first, in batch; interrupt(key) sets the
 * flag, waiting briefly for a key not yet registered, while interrupted(key) reads it and
 * unregister or clear drop entries.
 */
package com.prirator.suitcase.common.util.interruptable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可中断对象注册
 * @description <br>
 */
@SuppressWarnings("hiding")
public class InterruptableObjectRegistry<K, V extends Interruptable> implements
                                                                    Registry<K, V> {

    /**
     * Shared by every calling thread; ConcurrentHashMap rejects null keys and values, so put or
     * putIfAbsent with a null key throws NullPointerException.
     */
    private ConcurrentHashMap<K, V> registryMap = new ConcurrentHashMap<K, V>();

    @Override
    public boolean register(List<K> keys) {
        return register(keys, null);
    }

    /**
     * 批量注册
     * @param keys 将要注册的可中数对象key
     * @param list 将要注册的可中数对象
     * @return 是否注册成功
     */
    @Override
    public boolean register(List<K> keys, List<? super Interruptable> list) {
        // With no list given, each key gets its own new AbstractInterruptable.
        if (list == null) {
            list = new ArrayList<Interruptable>(keys.size());
            for (int i = 0; i < keys.size(); i++) {
                list.add(new AbstractInterruptable());
            }
        }
        registerFor(keys, list);
        return true;
    }

    private <T> void registerFor(List<K> keys, List<T> list) {
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            // Pairs by index, so list needs at least keys.size() entries; a repeated key keeps the
            // later object.
            registryMap.put(keys.get(i), (V)list.get(i));
        }
    }

    @Override
    @Deprecated
    public boolean register(K key, V interruptable) {
        if (interruptable == null) return false;
        // An existing entry is kept, yet true is still returned.
        registryMap.putIfAbsent(key, interruptable);
        return true;
    }

    /**
     * 反注册 对应key value
     * @param key
     * @return
     */
    @Override
    public boolean unregister(K key) {
        if (!registryMap.containsKey(key)) return false;
        registryMap.remove(key);
        return true;
    }

    /**
     * 线程中断
     * @param key
     * @return
     */
    @Override
    public boolean interrupt(K key) {
        // Checks up to four times with a 50 ms sleep after each miss, so an unknown or null key
        // returns false after about 200 ms.
        int i = 0;
        boolean isExist = false;
        // 防止key还未注册进来
        while (i++ < 4) {
            if (key != null && registryMap.containsKey(key)) {
                isExist = true;
                break;
            }
            try {
                Thread.sleep(50);
            }
            catch (java.lang.InterruptedException e) {
                // Restores the thread's interrupt status and stops waiting; the qualified name is
                // needed because this package declares its own InterruptedException.
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (isExist == false) return false;
        V interruptable = registryMap.get(key);
        if (interruptable != null) interruptable.interrupt();
        return true;
    }

    /**
     * 判断线程 是否被中断
     * @param key
     * @return
     */
    @Override
    public boolean interrupted(K key) {
        // Unknown keys, including unregistered ones, read as not interrupted.
        if (!registryMap.containsKey(key)) return false;
        V interruptable = registryMap.get(key);
        return interruptable != null ? interruptable.isInterrupted() : false;
    }

    /**
     * 附加线程
     * @param key
     * @param thread
     */
    @Override
    public void attachThread(K key, Thread thread) {
        if (!registryMap.containsKey(key)) return;
        V interruptable = registryMap.get(key);
        if (interruptable != null) interruptable.attachThread(thread);
    }

    @Override
    public V getInterruptable(K key) {
        return registryMap.get(key);
    }

    @Override
    public void clear() {
        registryMap.clear();
    }

}
