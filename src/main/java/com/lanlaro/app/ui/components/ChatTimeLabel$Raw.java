package com.lanlaro.app.ui.components;

import coil.util._Lifecycles;

/**
 * Label whose text is shown as given. The constructor rejects null, so equals and hashCode always
 * see a non-null text.
 */
public final class ChatTimeLabel$Raw implements ChatTimeLabel {
    public final String text;

    public ChatTimeLabel$Raw(String text) {
        _Lifecycles.checkNotNullParameter("text", text);
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChatTimeLabel$Raw)) return false;
        return _Lifecycles.areEqual(this.text, ((ChatTimeLabel$Raw) obj).text);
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
