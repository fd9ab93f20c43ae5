package me.eldetix.core.event;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBusException;

/**
 * Static access to greenrobot's default bus, which Navigation posts to as well.
 */
public class EventBus {

    public static void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * Posts later on the main thread, so callers on worker threads reach main-thread subscribers.
     */
    public static void postAsync(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        });
    }

    /**
     * Objects without onEvent methods are skipped; greenrobot would throw for them.
     */
    public static void register(Object subscriber) {
        try {
            de.greenrobot.event.EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // nothing to receive
        }
    }

    public static void unregister(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

}
