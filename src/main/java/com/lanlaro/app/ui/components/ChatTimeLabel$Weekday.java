package com.lanlaro.app.ui.components;

/**
 * Label naming a weekday. DayOfWeek constants are singletons, so == in equals is value equality.
 */
public final class ChatTimeLabel$Weekday implements ChatTimeLabel {
    public final java.time.DayOfWeek dayOfWeek;

    public ChatTimeLabel$Weekday(java.time.DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChatTimeLabel$Weekday)) return false;
        return this.dayOfWeek == ((ChatTimeLabel$Weekday) obj).dayOfWeek;
    }

    @Override
    public final int hashCode() {
        return this.dayOfWeek.hashCode();
    }

    @Override
    public final String toString() {
        return "Weekday(dayOfWeek=" + this.dayOfWeek + ")";
    }
}
