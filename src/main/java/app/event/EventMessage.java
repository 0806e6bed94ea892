/*
 * An immutable pair of an int id and an optional payload; EventCenter keys its sticky storage on
 * the id alone.
 */
package app.event;

/**
 * An event on the locker bus: a numeric id and an optional payload, e.g. 303 with the
 * BatteryState or 379 with a scheduler card.
 */
public class EventMessage {
    private final int id;
    private final Object payload;

    public EventMessage(int id) {
        // The payload is null for events that carry no data.
        this(id, null);
    }

    public EventMessage(int id, Object payload) {
        this.id = id;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public Object getPayload() {
        return payload;
    }
}
