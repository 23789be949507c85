package com.lanlaro.app.ui.components;

import coil.util._Lifecycles;

/**
 * Label holding time-of-day text. Equality depends only on text, and text must be non-null for
 * hashCode.
 */
public final class ChatTimeLabel$TimeOfDay implements ChatTimeLabel {
    public final String text;

    public ChatTimeLabel$TimeOfDay(String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChatTimeLabel$TimeOfDay)) return false;
        return _Lifecycles.areEqual(this.text, ((ChatTimeLabel$TimeOfDay) obj).text);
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
