/*
 * Holds at most one live-location session in a volatile field and tells registered listeners each
 * time it changes. start stops the service, installs a new session, notifies listeners, and starts
 * a foreground service carrying the session's ids and expiry. Expiry is checked lazily: getActive
 * clears a session once its time has passed. clearActive drops it at once.
 */
package com.lanlaro.app.data;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class LiveLocationManager {
    public static volatile ActiveSession active;
    /**
     * Listeners take the current session, or null. notifyListeners copies the set while holding
     * its lock, so any other access should lock on the set too.
     */
    public static final LinkedHashSet listeners = new LinkedHashSet();

    /**
     * Listeners are notified only when a session was actually dropped; clearing when none is
     * active is silent.
     */
    public static void clearActive() {
        boolean wasActive = active != null;
        active = null;
        if (wasActive) {
            notifyListeners();
        }
    }

    public static ActiveSession getActive() {
        ActiveSession session = active;
        if (session == null) {
            return null;
        }
        // The comparison is strict, so at exactly expiresAt the session already counts as expired.
        if (System.currentTimeMillis() < session.expiresAt) {
            return session;
        }
        boolean cleared;
        // The session is cleared only if it is still the one read above, so a session that start
        // installs meanwhile survives. Only the thread that cleared it notifies.
        synchronized (LiveLocationManager.class) {
            cleared = active == session;
            if (cleared) {
                active = null;
            }
        }
        if (cleared) {
            notifyListeners();
        }
        return null;
    }

    public static void notifyListeners() {
        // The session is read before the copy, so each listener gets the value from that moment,
        // even if it changes during the loop.
        ActiveSession session = active;
        LinkedHashSet listenerSet = listeners;
        Iterable<Function1> list;
        // Copy under the lock, call the listeners outside of it
        synchronized (listenerSet) {
            list = CollectionsKt.toList(listenerSet);
        }
        for (Function1 listener : list) {
            // A throwing listener is swallowed so the others still run.
            try {
                listener.invoke(session);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }

    public static void start(Context context, String messageId, String chatId, long durationSeconds) {
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(chatId, "chatId");
        // Seconds are converted to milliseconds; for example, 900 seconds gives now + 900000.
        long expiresAt = System.currentTimeMillis() + (durationSeconds * 1000);
        // Any running service is stopped first; it is then started again with the new session's
        // extras.
        LiveLocationService.Companion.stop(context);
        synchronized (LiveLocationManager.class) {
            active = new ActiveSession(messageId, chatId, expiresAt);
        }
        notifyListeners();
        Intent intent = new Intent(context, (Class<?>) LiveLocationService.class);
        intent.putExtra("message_id", messageId);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("expires_at", expiresAt);
        context.startForegroundService(intent);
    }

    public static final class ActiveSession {
        public final String messageId;
        public final String chatId;
        public final long expiresAt;

        public ActiveSession(String messageId, String chatId, long expiresAt) {
            Intrinsics.checkNotNullParameter(messageId, "messageId");
            Intrinsics.checkNotNullParameter(chatId, "chatId");
            this.messageId = messageId;
            this.chatId = chatId;
            this.expiresAt = expiresAt;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ActiveSession)) {
                return false;
            }
            ActiveSession other = (ActiveSession) obj;
            return Intrinsics.areEqual(this.messageId, other.messageId) && Intrinsics.areEqual(this.chatId, other.chatId) && this.expiresAt == other.expiresAt;
        }

        public final String getChatId() {
            return this.chatId;
        }

        @Override
        public final int hashCode() {
            // Mixes the same three fields that equals compares, keeping the two consistent.
            return Long.hashCode(this.expiresAt) + (this.messageId.hashCode() * 31 + this.chatId.hashCode()) * 31;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("ActiveSession(messageId=");
            sb.append(this.messageId);
            sb.append(", chatId=");
            sb.append(this.chatId);
            sb.append(", expiresAt=");
            sb.append(this.expiresAt);
            sb.append(")");
            return sb.toString();
        }
    }
}
