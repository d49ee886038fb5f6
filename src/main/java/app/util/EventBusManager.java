package app.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the screens that take part in the app's events while they live.
 */
public class EventBusManager {

    private static EventBusManager instance;
    private final Set<Object> subscribers = new LinkedHashSet<Object>();

    public static synchronized EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void unregisterAll() {
        subscribers.clear();
    }

    /** Drops every subscriber and the manager itself. */
    public void release() {
        unregisterAll();
        synchronized (EventBusManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
