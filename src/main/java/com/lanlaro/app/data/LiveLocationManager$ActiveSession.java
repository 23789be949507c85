package com.lanlaro.app.data;

import _COROUTINE._BOUNDARY$$ExternalSyntheticOutline0;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

import coil.util._Lifecycles;

/**
 * Value for one live location share. Equality needs messageId, chatId and expiresAt all to match.
 */
public final class LiveLocationManager$ActiveSession {
    public final String messageId;
    public final String chatId;
    public final long expiresAt;

    public LiveLocationManager$ActiveSession(String messageId, String chatId, long expiresAt) {
        _Lifecycles.checkNotNullParameter("messageId", messageId);
        _Lifecycles.checkNotNullParameter("chatId", chatId);
        this.messageId = messageId;
        this.chatId = chatId;
        this.expiresAt = expiresAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveLocationManager$ActiveSession)) {
            return false;
        }
        LiveLocationManager$ActiveSession other = (LiveLocationManager$ActiveSession) obj;
        return _Lifecycles.areEqual(this.messageId, other.messageId) && _Lifecycles.areEqual(this.chatId, other.chatId) && this.expiresAt == other.expiresAt;
    }

    public final String getChatId() {
        return this.chatId;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so equal sessions hash alike. The same message
        // with another expiry counts as a different value.
        return Long.hashCode(this.expiresAt) + Scale$$ExternalSyntheticOutline0.m(this.chatId, this.messageId.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        // The text carries both ids and the expiry in epoch milliseconds.
        StringBuilder sb = new StringBuilder("ActiveSession(messageId=");
        sb.append(this.messageId);
        sb.append(", chatId=");
        sb.append(this.chatId);
        sb.append(", expiresAt=");
        return _BOUNDARY$$ExternalSyntheticOutline0.m(sb, this.expiresAt, ")");
    }
}
