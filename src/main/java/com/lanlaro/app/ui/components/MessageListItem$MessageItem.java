package com.lanlaro.app.ui.components;

import coil.util._Lifecycles;

import com.lanlaro.app.data.model.Message;

/**
 * One message row, flagged with its position in a run of messages from the same sender. Both flags
 * take part in equality.
 */
public final class MessageListItem$MessageItem extends MessageListItem {
    public final boolean isFirstInSenderBlock;
    public final boolean isLastInSenderBlock;
    public final Message message;

    /**
     * A null message is rejected here. The same message at a different position in its block is a
     * different item.
     */
    public MessageListItem$MessageItem(Message message, boolean isFirstInSenderBlock, boolean isLastInSenderBlock) {
        _Lifecycles.checkNotNullParameter("message", message);
        this.message = message;
        this.isFirstInSenderBlock = isFirstInSenderBlock;
        this.isLastInSenderBlock = isLastInSenderBlock;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MessageListItem$MessageItem)) return false;
        MessageListItem$MessageItem item = (MessageListItem$MessageItem) obj;
        if (!_Lifecycles.areEqual(this.message, item.message)) return false;
        if (this.isFirstInSenderBlock != item.isFirstInSenderBlock) return false;
        return this.isLastInSenderBlock == item.isLastInSenderBlock;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.message.hashCode() * 31;
        int result = (Boolean.hashCode(this.isFirstInSenderBlock) + hashCode) * 31;
        return Boolean.hashCode(this.isLastInSenderBlock) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MessageItem(message=");
        sb.append(this.message);
        sb.append(", isFirstInSenderBlock=");
        sb.append(this.isFirstInSenderBlock);
        sb.append(", isLastInSenderBlock=");
        return sb.append(this.isLastInSenderBlock).append(")").toString();
    }
}
