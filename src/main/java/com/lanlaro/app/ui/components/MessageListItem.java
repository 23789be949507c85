/*
 * Row model for a message list, in three concrete kinds: a date header carrying its label, an
 * image group carrying a list of messages, and a single message with first-in-block and
 * last-in-block flags. Each kind is a value type whose equality and hashing cover all of its
 * fields, so rows built from the same data compare equal item by item.
 */
package com.lanlaro.app.ui.components;

import com.lanlaro.app.data.model.Message;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class MessageListItem {
    public static final class DateHeader extends MessageListItem {
        public final String label;

        public DateHeader(String label) {
            this.label = label;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof DateHeader)) return false;
            // Headers are equal whenever their label strings are equal, whatever position they
            // hold in the list.
            return Intrinsics.areEqual(this.label, ((DateHeader) obj).label);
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

    public static final class ImageGroupItem extends MessageListItem {
        /**
         * This is a raw List compared with List.equals, so for standard lists the same messages in
         * a different order count as a different group.
         */
        public final List messages;

        public ImageGroupItem(List messages) {
            this.messages = messages;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ImageGroupItem)) return false;
            return Intrinsics.areEqual(this.messages, ((ImageGroupItem) obj).messages);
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

    public static final class MessageItem extends MessageListItem {
        public final boolean isFirstInSenderBlock;
        public final boolean isLastInSenderBlock;
        public final Message message;

        public MessageItem(Message message, boolean isFirstInSenderBlock, boolean isLastInSenderBlock) {
            // message is the only constructor argument checked for null; the label and messages of
            // the other kinds go unchecked but are dereferenced in hashCode.
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
            // The two flags are independent, and the constructor accepts any combination,
            // including both true.
            this.isFirstInSenderBlock = isFirstInSenderBlock;
            this.isLastInSenderBlock = isLastInSenderBlock;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof MessageItem)) return false;
            MessageItem item = (MessageItem) obj;
            if (!Intrinsics.areEqual(this.message, item.message)) return false;
            if (this.isFirstInSenderBlock != item.isFirstInSenderBlock) return false;
            return this.isLastInSenderBlock == item.isLastInSenderBlock;
        }

        @Override
        public final int hashCode() {
            int hashCode = this.message.hashCode() * 31;
            int result = (Boolean.hashCode(this.isFirstInSenderBlock) + hashCode) * 31;
            // Folds as (h(message)*31+h(first))*31+h(last); Boolean hashes are 1231 for true and
            // 1237 for false, so flipping either flag changes the result.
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
}
