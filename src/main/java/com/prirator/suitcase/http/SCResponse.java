package com.prirator.suitcase.http;

import android.os.Handler;
import android.os.Looper;

import com.prirator.suitcase.common.util.ErrorInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The answer of an {@link SCRequest}: holds the response bean (created empty up front, then
 * filled by the parser) and tells its observers when it is loaded (data null) or failed (data an
 * {@link ErrorInfo} with the message). Observers are called on the main thread, since they
 * update the screen.
 *
 * @param <T> the response bean type
 */
public class SCResponse<T> extends Observable implements Serializable {

    private static final long serialVersionUID = 1L;

    private T response;
    private transient List<Observer> observers;

    public SCResponse(Class<T> clazz) {
        try {
            this.response = clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create response object "
                    + clazz.getName(), e);
        }
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        if (o != null && !observerList().contains(o)) {
            observerList().add(o);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
        observerList().remove(o);
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        observerList().clear();
    }

    /**
     * @return the observers registered now (a copy, safe to iterate while they change)
     */
    public synchronized List<Observer> getObservers() {
        return new ArrayList<Observer>(observerList());
    }

    private List<Observer> observerList() {
        if (observers == null) {
            observers = new ArrayList<Observer>();
        }
        return observers;
    }

    /**
     * Tells the observers that the response is filled; they receive null as data.
     */
    public void notifyLoaded() {
        deliver(null);
    }

    /**
     * Tells the observers that the request failed; they receive an ErrorInfo with the message.
     */
    public void notifyError(String message) {
        deliver(new ErrorInfo(message));
    }

    private void deliver(final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(data);
            }
        });
    }
}
