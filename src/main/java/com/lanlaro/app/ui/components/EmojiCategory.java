/*
 * Value holding an optional name resource id, a name, an icon string and a list of emojis, with
 * equality and hashing over all four fields.
 */
package com.lanlaro.app.ui.components;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class EmojiCategory {
    public final List emojis;
    public final String icon;
    public final String name;
    /**
     * This is the only nullable field: a null adds 0 to hashCode, and equals treats two nulls as
     * equal.
     */
    public final Integer nameResId;

    public EmojiCategory(Integer nameResId, String name, String icon, List emojis) {
        this.nameResId = nameResId;
        this.name = name;
        this.icon = icon;
        this.emojis = emojis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EmojiCategory)) return false;
        EmojiCategory emojiCategory = (EmojiCategory) obj;
        if (!Intrinsics.areEqual(this.nameResId, emojiCategory.nameResId)) return false;
        if (!Intrinsics.areEqual(this.name, emojiCategory.name)) return false;
        if (!Intrinsics.areEqual(this.icon, emojiCategory.icon)) return false;
        return Intrinsics.areEqual(this.emojis, emojiCategory.emojis);
    }

    @Override
    public final int hashCode() {
        Integer nameResId = this.nameResId;
        // Folds as ((h(nameResId)*31+h(name))*31+h(icon))*31+h(emojis); name, icon and emojis are
        // dereferenced, so they must be non-null.
        int result = (this.name.hashCode() + (nameResId == null ? 0 : nameResId.hashCode()) * 31) * 31;
        return this.emojis.hashCode() + (this.icon.hashCode() + result) * 31;
    }

    @Override
    public final String toString() {
        return "EmojiCategory(nameResId=" + this.nameResId + ", name=" + this.name + ", icon=" + this.icon + ", emojis=" + this.emojis + ")";
    }
}
