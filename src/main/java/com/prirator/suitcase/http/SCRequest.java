package com.prirator.suitcase.http;

import com.prirator.suitcase.common.annotation.RequestObject;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A request sent by {@link HttpHandler}: wraps the request bean (annotated with
 * {@link RequestObject}), collects the observers that the managers copy onto the matching
 * {@link SCResponse}, and holds the open connection so the request can be cancelled or timed out.
 *
 * @param <T> the request bean type
 */
public class SCRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static Timer timeoutTimer;

    private T request;
    private transient List<Observer> observers;
    private transient HttpURLConnection connection;
    private volatile boolean cancel;

    public SCRequest(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    public void addObserver(Observer observer) {
        if (observer != null && !getObservers().contains(observer)) {
            getObservers().add(observer);
        }
    }

    public List<Observer> getObservers() {
        if (observers == null) {
            observers = new ArrayList<Observer>();
        }
        return observers;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Closes the current connection, if any, so a blocked read or write ends at once.
     */
    public void disconnect() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Starts counting the request's timeout (RequestObject.timeout, in ms): when it runs out the
     * connection attached now is closed, which ends the request with an error.
     */
    public void startTimeOutCount() {
        final HttpURLConnection conn = connection;
        if (conn == null) {
            return;
        }
        int timeout = 15 * 1000;
        RequestObject ro = request == null ? null
                : request.getClass().getAnnotation(RequestObject.class);
        if (ro != null) {
            timeout = ro.timeout();
        }
        conn.setReadTimeout(timeout);
        synchronized (SCRequest.class) {
            if (timeoutTimer == null) {
                timeoutTimer = new Timer("SCRequest-timeout", true);
            }
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (connection == conn) {
                        conn.disconnect();
                    }
                }
            }, timeout);
        }
    }
}
