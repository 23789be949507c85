package com.lanlaro.app.ui.components;

import coil.util._Lifecycles;

import java.util.List;

/**
 * Row grouping several messages into one item. Equality uses list equality, so the same messages
 * in the same order are equal.
 */
public final class MessageListItem$ImageGroupItem extends MessageListItem {
    public final List messages;

    public MessageListItem$ImageGroupItem(List messages) {
        this.messages = messages;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MessageListItem$ImageGroupItem)) return false;
        return _Lifecycles.areEqual(this.messages, ((MessageListItem$ImageGroupItem) obj).messages);
    }

    @Override
    public final int hashCode() {
        return this.messages.hashCode();
    }

    @Override
    public final String toString() {
        return "ImageGroupItem(messages=" + this.messages + ")";
    }
}
