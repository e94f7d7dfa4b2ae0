/*
 * Tracks whether the device is connected and pushes each change to the live registered objects.
 * register keeps one weak reference per distinct object. Once BaseApp holds a context, the first
 * register also reads the current state and starts the connectivity receiver. The receiver
 * compares each broadcast with that stored state, so broadcasts that change nothing notify nobody.
 * notifyChange copies the live targets under the lock, dropping cleared references, and calls them
 * after releasing it.
 */
package com.prirator.baseandroid.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirator.baseandroid.BaseApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Watches the network connection and tells the registered objects that implement
 * OnNetStateChangeListener when it comes or goes. Registrations are held weakly, so an object
 * that never unregisters (dialogs) is still released.
 */
public class NetStateManager {

    /**
     * Implemented by registered objects that want to hear of connection changes.
     */
    public interface OnNetStateChangeListener {
        void onNetStateChange(boolean connected);
    }

    private static NetStateManager instance;

    private final List<WeakReference<Object>> receivers = new ArrayList<WeakReference<Object>>();
    /**
     * Set once the broadcast receiver is registered, so it is never registered twice; if BaseApp
     * had no context at an earlier register, it stays false and a later register starts watching.
     */
    private boolean watching;
    /**
     * Last state seen: set when watching starts, then changed only by the receiver.
     */
    private boolean connected;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = isConnected(context);
            // Example: stored false and a broadcast finds a connection, so connected becomes true
            // and listeners get true; a second broadcast that is still connected notifies nobody.
            if (now != connected) {
                connected = now;
                notifyChange(now);
            }
        }
    };

    private NetStateManager() {
    }

    public static synchronized NetStateManager getInstance() {
        if (instance == null) {
            instance = new NetStateManager();
        }
        return instance;
    }

    /**
     * Adds the object. The first registration starts watching connectivity broadcasts on the
     * application context given to BaseApp.
     */
    public synchronized void register(Object receiver) {
        for (WeakReference<Object> ref : receivers) {
            // The comparison is by identity, so the same object is never added twice.
            if (ref.get() == receiver)
                return;
        }
        receivers.add(new WeakReference<Object>(receiver));
        Context app = BaseApp.getAPP();
        if (!watching && app != null) {
            connected = isConnected(app);
            app.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            watching = true;
        }
    }

    public synchronized void unRegister(Object receiver) {
        Iterator<WeakReference<Object>> iterator = receivers.iterator();
        while (iterator.hasNext()) {
            Object registered = iterator.next().get();
            // Also removes references whose object has been collected.
            if (registered == null || registered == receiver)
                iterator.remove();
        }
    }

    /**
     * Whether the device has a connected network now.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void notifyChange(boolean now) {
        List<Object> targets = new ArrayList<Object>();
        synchronized (this) {
            Iterator<WeakReference<Object>> iterator = receivers.iterator();
            while (iterator.hasNext()) {
                Object registered = iterator.next().get();
                if (registered == null)
                    iterator.remove();
                else
                    targets.add(registered);
            }
        }
        // Registered objects that do not implement the listener stay registered but are skipped;
        // iterating a copy lets a listener register or unregister during its call.
        for (Object target : targets) {
            if (target instanceof OnNetStateChangeListener)
                ((OnNetStateChangeListener) target).onNetStateChange(now);
        }
    }
}
