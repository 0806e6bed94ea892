/*
 * Keeps one listener list and one map of sticky events per process. post walks the listeners in
 * order, postSticky records the message by id before posting, and register replays the recorded
 * messages to each newcomer. Listeners run synchronously, so a slow listener delays the poster and
 * every listener after it.
 */
package app.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide locker bus. Events are delivered on the posting thread, in registration
 * order. The last sticky event of each id is kept and handed to every later subscriber, so
 * 301, 386 and 390 do not displace one another.
 */
public class EventCenter {

    public interface Listener {
        void onEvent(EventMessage message);
    }

    private static volatile EventCenter instance;

    /**
     * Copy-on-write, so post iterates a snapshot: a listener added or removed during a post does
     * not change that post's delivery.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Insertion-ordered, guarded by its own lock, with one entry per event id.
     */
    private final Map<Integer, EventMessage> stickyEvents = new LinkedHashMap<>();

    public static EventCenter getDefault() {
        if (instance == null) {
            synchronized (EventCenter.class) {
                if (instance == null) {
                    instance = new EventCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Registering twice has no effect. The kept sticky events are delivered at once, oldest
     * first.
     */
    public void register(Listener listener) {
        if (listener == null || !listeners.addIfAbsent(listener)) {
            return;
        }
        List<EventMessage> stickies;
        synchronized (stickyEvents) {
            // Copied under the lock and delivered outside it, so a listener can post sticky events
            // from its callback without the map being locked.
            stickies = new ArrayList<>(stickyEvents.values());
        }
        for (EventMessage message : stickies) {
            listener.onEvent(message);
        }
    }

    /**
     * An object that was never registered is ignored.
     */
    public void unregister(Object subscriber) {
        // Removal goes by equals, so the object passed must be the registered listener itself.
        listeners.remove(subscriber);
    }

    public void post(EventMessage message) {
        if (message == null) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onEvent(message);
        }
    }

    /**
     * Replaces the kept event of the same id, then posts.
     */
    public void postSticky(EventMessage message) {
        if (message == null) {
            return;
        }
        synchronized (stickyEvents) {
            // Removing first moves the id to the end of the insertion order; a plain put would
            // keep its old place. Example: after 301, 386, then 301 again, a new subscriber gets
            // 386 and then 301.
            stickyEvents.remove(message.getId());
            stickyEvents.put(message.getId(), message);
        }
        post(message);
    }
}
