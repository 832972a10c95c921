/*
 * Keeps events in a SparseArray keyed by the ordinal of each event's type, so getEvent falls back
 * to BatteryEvent.EMPTY rather than returning null.
 */
package com.dordefen.yosoku.events;

import android.util.SparseArray;

/**
 * Holds at most one event per type. A later add for the same type replaces the earlier one.
 */
public class BatteryEvents {
    private final SparseArray<BatteryEvent<?>> events;

    {
        events = new SparseArray<>();
    }

    public BatteryEvents() {

    }

    /**
     * Events are added in array order, so when a type repeats, the last event of that type wins.
     */
    public BatteryEvents(BatteryEvent... initialEvents) {
        this();
        for (BatteryEvent e : initialEvents) {
            this.add(e);
        }
    }

    public BatteryEvent<?> getEvent(BatteryEvent.EventType eventType) {
        return events.get(eventType.ordinal(), BatteryEvent.EMPTY);
    }

    public void add(BatteryEvent<?> event) {
        // A null event, or an event with a null type, throws NullPointerException here.
        events.put(event.getType().ordinal(), event);
    }

    public void addAll(BatteryEvents otherCollection) {
        // Copies each entry of the other collection by index and replaces any event of the same
        // type already held.
        for (int index = 0, size = otherCollection.events.size(); index < size; index ++) {
            int type = otherCollection.events.keyAt(index);
            this.add(otherCollection.events.get(type));
        }
    }

    @Override
    public String toString() {
        return "MonitoredEventsCollection{" +
                "mMonitoredEvents=" + events.toString() +
                '}';
    }
}
