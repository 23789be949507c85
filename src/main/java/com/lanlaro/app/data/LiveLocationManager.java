package com.lanlaro.app.data;

import android.content.Context;
import android.content.Intent;

import coil.util._Lifecycles;

import java.util.LinkedHashSet;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.functions.Function1;

public abstract class LiveLocationManager {
    public static volatile LiveLocationManager$ActiveSession active;
    public static final LinkedHashSet listeners = new LinkedHashSet();

    /**
     * Listeners are told only when a session was actually present.
     */
    public static void clearActive$app_perf() {
        boolean wasActive = active != null;
        active = null;
        if (wasActive) {
            notifyListeners();
        }
    }

    public static LiveLocationManager$ActiveSession getActive() {
        LiveLocationManager$ActiveSession session = active;
        if (session == null) {
            return null;
        }
        // Expiry is checked on read. An expired session is cleared and listeners are notified, so
        // callers get null.
        if (System.currentTimeMillis() < session.expiresAt) {
            return session;
        }
        clearActive$app_perf();
        return null;
    }

    public static void notifyListeners() {
        // Listeners receive the session read before the copy, which may be null.
        LiveLocationManager$ActiveSession session = active;
        LinkedHashSet listenerSet = listeners;
        Iterable<Function1> list;
        // Copy under the lock, call the listeners outside of it
        synchronized (listenerSet) {
            list = CollectionsKt___CollectionsKt.toList(listenerSet);
        }
        for (Function1 listener : list) {
            // A throwing listener is swallowed so the remaining ones still run.
            try {
                listener.invoke(session);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }

    public static void start(Context context, String messageId, String chatId, long durationSeconds) {
        _Lifecycles.checkNotNullParameter("messageId", messageId);
        _Lifecycles.checkNotNullParameter("chatId", chatId);
        // Seconds to milliseconds: 60 gives now + 60000.
        long expiresAt = System.currentTimeMillis() + (durationSeconds * 1000);
        // The old service stops before the new session is published. The service gets the same
        // expiresAt.
        LiveLocationService.Companion.stop(context);
        active = new LiveLocationManager$ActiveSession(messageId, chatId, expiresAt);
        notifyListeners();
        Intent intent = new Intent(context, (Class<?>) LiveLocationService.class);
        intent.putExtra("message_id", messageId);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("expires_at", expiresAt);
        context.startForegroundService(intent);
    }
}
