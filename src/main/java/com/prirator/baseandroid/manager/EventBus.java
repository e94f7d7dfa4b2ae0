package com.prirator.baseandroid.manager;

import android.os.Handler;
import android.os.Looper;

import com.prirator.baseandroid.general.BaseAnnotation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers events between registered objects (activities and fragments register themselves while
 * alive). An event is addressed to a receiver class and carries objects; it reaches every
 * registered instance of that class through its public methods marked
 * BaseAnnotation.isEventBusMethod whose parameters accept the objects. A posted request code
 * must also equal the method's requestCode.
 */
public class EventBus {

    private static EventBus instance;

    private final List<Object> receivers = new ArrayList<Object>();
    /** Forced events that no receiver has taken yet. */
    private final List<Event> pending = new ArrayList<Event>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Adds the receiver, then hands it the forced events still waiting for one.
     */
    public void register(Object receiver) {
        List<Event> waiting;
        synchronized (this) {
            if (receivers.contains(receiver))
                return;
            receivers.add(receiver);
            waiting = new ArrayList<Event>(pending);
        }
        for (Event event : waiting) {
            if (deliver(receiver, event)) {
                synchronized (this) {
                    pending.remove(event);
                }
            }
        }
    }

    public synchronized void unRegister(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Sends the objects to the registered instances of type whose event methods have the request
     * code as type (any event method when the code is null). Nothing happens when none is
     * registered.
     */
    public void post(Class type, Integer requestCode, Object... objects) {
        dispatch(new Event(type, requestCode, objects));
    }

    public void post(Class type, Object... objects) {
        post(type, null, objects);
    }

    /**
     * Like post, but when no registered receiver takes the event it is kept and delivered to the
     * first matching receiver that registers later.
     */
    public void forcedPost(Class type, Object... objects) {
        Event event = new Event(type, null, objects);
        if (!dispatch(event)) {
            List<Object> targets;
            synchronized (this) {
                pending.add(event);
                targets = new ArrayList<Object>(receivers);
            }
            boolean delivered = false;
            for (Object receiver : targets) {
                delivered |= deliver(receiver, event);
            }
            if (delivered) {
                synchronized (this) {
                    pending.remove(event);
                }
            }
        }
    }

    private boolean dispatch(Event event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(receivers);
        }
        boolean delivered = false;
        for (Object receiver : targets) {
            delivered |= deliver(receiver, event);
        }
        return delivered;
    }

    /**
     * Invokes the matching event methods of the receiver; true when there was at least one.
     */
    private boolean deliver(final Object receiver, Event event) {
        if (event.type != null && !event.type.isInstance(receiver))
            return false;
        boolean delivered = false;
        for (final Method method : BaseAnnotation.getAnnotationMethods(receiver, BaseAnnotation.isEventBusMethod.class)) {
            BaseAnnotation.isEventBusMethod annotation = method.getAnnotation(BaseAnnotation.isEventBusMethod.class);
            if (event.requestCode != null && annotation.requestCode() != event.requestCode)
                continue;
            if (!accepts(method.getParameterTypes(), event.objects))
                continue;
            delivered = true;
            final Object[] args = event.objects;
            if (annotation.isMainThread() && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(receiver, method, args);
                    }
                });
            } else {
                invoke(receiver, method, args);
            }
        }
        return delivered;
    }

    private static void invoke(Object receiver, Method method, Object[] args) {
        try {
            method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private static boolean accepts(Class<?>[] params, Object[] objects) {
        if (params.length != objects.length)
            return false;
        for (int i = 0; i < params.length; i++) {
            Object object = objects[i];
            Class<?> param = wrap(params[i]);
            if (object == null) {
                if (params[i].isPrimitive())
                    return false;
            } else if (!param.isInstance(object)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive())
            return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static class Event {
        final Class type;
        final Integer requestCode;
        final Object[] objects;

        Event(Class type, Integer requestCode, Object[] objects) {
            this.type = type;
            this.requestCode = requestCode;
            this.objects = objects == null ? new Object[] {null} : objects;
        }
    }
}
