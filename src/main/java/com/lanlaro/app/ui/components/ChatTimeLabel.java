/*
 * Closed family of values for a chat time label: an absolute date string, raw text, a time-of-day
 * string, a weekday, or the single Yesterday marker. Each string or weekday variant compares and
 * hashes by its one field, so labels built from equal contents are equal.
 */
package com.lanlaro.app.ui.components;

import kotlin.jvm.internal.Intrinsics;

public interface ChatTimeLabel {
    public static final class AbsoluteDate implements ChatTimeLabel {
        public final String text;

        /**
         * There is no null check here, unlike Raw, yet hashCode dereferences text, so callers must
         * pass a non-null string.
         */
        public AbsoluteDate(String text) {
            this.text = text;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AbsoluteDate)) return false;
            return Intrinsics.areEqual(this.text, ((AbsoluteDate) obj).text);
        }

        @Override
        public final int hashCode() {
            return this.text.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("AbsoluteDate(text=").append(this.text).append(")").toString();
        }
    }

    public static final class Raw implements ChatTimeLabel {
        public final String text;

        public Raw(String text) {
            // Raw rejects null text at construction, throwing from the Kotlin intrinsics check
            // before the field is set.
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Raw)) return false;
            return Intrinsics.areEqual(this.text, ((Raw) obj).text);
        }

        @Override
        public final int hashCode() {
            return this.text.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("Raw(text=").append(this.text).append(")").toString();
        }
    }

    public static final class TimeOfDay implements ChatTimeLabel {
        public final String text;

        /**
         * As with AbsoluteDate, nothing is checked here, but hashCode needs non-null text.
         */
        public TimeOfDay(String text) {
            this.text = text;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof TimeOfDay)) return false;
            return Intrinsics.areEqual(this.text, ((TimeOfDay) obj).text);
        }

        @Override
        public final int hashCode() {
            return this.text.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("TimeOfDay(text=").append(this.text).append(")").toString();
        }
    }

    public static final class Weekday implements ChatTimeLabel {
        public final java.time.DayOfWeek dayOfWeek;

        public Weekday(java.time.DayOfWeek dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Weekday)) return false;
            // Enum constants are singletons, so comparing references is the same as comparing
            // values.
            return this.dayOfWeek == ((Weekday) obj).dayOfWeek;
        }

        @Override
        public final int hashCode() {
            // Needs a non-null dayOfWeek, although equals alone would treat two nulls as equal.
            return this.dayOfWeek.hashCode();
        }

        @Override
        public final String toString() {
            return "Weekday(dayOfWeek=" + this.dayOfWeek + ")";
        }
    }

    /**
     * Has no fields and inherits identity equality from Object, so two labels match only when they
     * are the same object, normally INSTANCE.
     */
    public static final class Yesterday implements ChatTimeLabel {
        public static final Yesterday INSTANCE = new Yesterday();
    }
}
