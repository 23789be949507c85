/*
 * Remembers which view-once message ids have been consumed, in a synchronized in-memory set backed
 * by shared preferences. The stored ids are loaded on first use; each newly added id triggers a
 * write of the whole set.
 */
package com.lanlaro.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.text.StringsKt;

public final class ViewOnceTracker {
    public static volatile boolean loaded;
    public static final ViewOnceTracker INSTANCE = new ViewOnceTracker();
    public static final Set consumed = Collections.synchronizedSet(new LinkedHashSet());

    /**
     * Double-checked loading: the volatile flag skips the lock once loading has happened.
     */
    public final void ensureLoaded(Context context) {
        if (loaded) {
            return;
        }
        synchronized (this) {
            if (!loaded) {
                try {
                    Set defaultIds = EmptySet.INSTANCE;
                    Set<String> stringSet = context.getApplicationContext().getSharedPreferences("view_once_consumed", Context.MODE_PRIVATE).getStringSet("consumed_ids", defaultIds);
                    if (stringSet == null) {
                        stringSet = defaultIds;
                    }
                    consumed.addAll(stringSet);
                } catch (Exception ignored) {
                }
                // Set even if reading failed, so a failed load is not retried and the set starts
                // out empty.
                loaded = true;
            }
        }
    }

    public final void markConsumed(Context context, String messageId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        if (StringsKt.isBlank(messageId)) {
            return;
        }
        ensureLoaded(context);
        Set set = consumed;
        // Preferences are written only when the id is new; repeat ids cause no write.
        if (set.add(messageId)) {
            try {
                SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("view_once_consumed", Context.MODE_PRIVATE).edit();
                Intrinsics.checkNotNullExpressionValue(set, "consumed");
                // A synchronized set must be locked by hand while it is iterated for the copy.
                // apply writes in the background.
                synchronized (set) {
                    edit.putStringSet("consumed_ids", CollectionsKt.toSet(set)).apply();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
