/*
 * Immutable record of one monitored event: a type from the nested enum, a start and an end time,
 * and a value of any type T that is held in the duration field and returned by getValue. Equality
 * and hashing use all four fields, so two events match only when type, both times and value agree,
 * and a null value matches only another null value.
 */
package com.dordefen.yosoku.events;

public class BatteryEvent<T> {
    final static BatteryEvent<Long> EMPTY;
    private final EventType mType;
    private final long mStartTime;
    private final long mEndTime;
    private final T mDuration;

    static {
        // A shared NONE event with zero times. BatteryEvents.getEvent returns it for a type it does not
        // hold.
        EMPTY = new BatteryEvent<>(EventType.NONE, 0, 0, 0L);
    }

    public BatteryEvent(EventType type, long startTime, long endTime, T duration) {
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
        mDuration = duration;
    }

    public EventType getType() {
        return mType;
    }

    public T getValue() {
        return mDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BatteryEvent<?> that = (BatteryEvent<?>) o;

        if (mStartTime != that.mStartTime) return false;
        if (mEndTime != that.mEndTime) return false;
        if (mType != that.mType) return false;
        return mDuration != null ? mDuration.equals(that.mDuration) : that.mDuration == null;

    }

    @Override
    public int hashCode() {
        int result = mType != null ? mType.hashCode() : 0;
        // Folds each 64-bit time into an int by XORing its high and low halves before mixing it in
        // with the factor 31.
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        result = 31 * result + (mDuration != null ? mDuration.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MonitoredEvent{" +
                "mType=" + mType +
                ", mDuration=" + mDuration +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                '}';
    }

    /**
     * BatteryEvents keys its storage on each constant's ordinal, so reordering these constants
     * changes those keys.
     */
    public enum EventType {
        NONE,
        WIFI_ON,
        WIFI_ACTIVE,
        MOBILE_ON,
        MOBILE_ACTIVE,
        GPS_ON,
        CPU_ON,
        CPU_ACTIVE
    }


}
