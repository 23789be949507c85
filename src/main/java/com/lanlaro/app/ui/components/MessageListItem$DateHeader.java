package com.lanlaro.app.ui.components;

import coil.util._Lifecycles;

/**
 * List row carrying a date header label. Equality depends only on label, which must be non-null
 * for hashCode.
 */
public final class MessageListItem$DateHeader extends MessageListItem {
    public final String label;

    public MessageListItem$DateHeader(String label) {
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MessageListItem$DateHeader)) return false;
        return _Lifecycles.areEqual(this.label, ((MessageListItem$DateHeader) obj).label);
    }

    @Override
    public final int hashCode() {
        return this.label.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("DateHeader(label=").append(this.label).append(")").toString();
    }
}
