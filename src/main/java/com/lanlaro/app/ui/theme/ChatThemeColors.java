/*
 * Immutable set of optional chat colors, bubble and text colors for both sides plus an accent,
 * together with a backplate alpha, using the same field names as six fields of
 * ChatBackgroundOption. Any Color may be null. equals, hashCode and toString cover all six fields
 * in declaration order.
 */
package com.lanlaro.app.ui.theme;

import androidx.compose.ui.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class ChatThemeColors {
    public final Color accent;
    public final float backplateAlpha;
    public final Color mineBubble;
    public final Color mineText;
    public final Color theirBubble;
    public final Color theirText;

    /**
     * Default instance with all five colors null and backplateAlpha 0.92, unlike the 0.72 default
     * of ChatBackgroundOption's mask constructor.
     */
    public ChatThemeColors() {
        this(null, null, null, null, null, 0.92F);
    }

    public ChatThemeColors(Color mineBubble, Color mineText, Color theirBubble, Color theirText, Color accent, float backplateAlpha) {
        this.mineBubble = mineBubble;
        this.mineText = mineText;
        this.theirBubble = theirBubble;
        this.theirText = theirText;
        this.accent = accent;
        this.backplateAlpha = backplateAlpha;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatThemeColors)) {
            return false;
        }
        ChatThemeColors chatThemeColors = (ChatThemeColors) obj;
        if (!Intrinsics.areEqual(this.mineBubble, chatThemeColors.mineBubble)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mineText, chatThemeColors.mineText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.theirBubble, chatThemeColors.theirBubble)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.theirText, chatThemeColors.theirText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accent, chatThemeColors.accent)) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and separates 0.0 from -0.0, matching
        // Float.hashCode below.
        return Float.compare(this.backplateAlpha, chatThemeColors.backplateAlpha) == 0;
    }

    public final float getBackplateAlpha() {
        return this.backplateAlpha;
    }

    public final Color getMineBubble() {
        return this.mineBubble;
    }

    public final Color getMineText() {
        return this.mineText;
    }

    public final Color getTheirBubble() {
        return this.theirBubble;
    }

    public final Color getTheirText() {
        return this.theirText;
    }

    @Override
    public final int hashCode() {
        // Every color is null-guarded, so hashCode works on the default instance; with all colors
        // null each step adds 0 to 0, so the result is just Float.hashCode(0.92F).
        int result = (this.mineBubble == null ? 0 : this.mineBubble.hashCode()) * 31;
        result = (result + (this.mineText == null ? 0 : this.mineText.hashCode())) * 31;
        result = (result + (this.theirBubble == null ? 0 : this.theirBubble.hashCode())) * 31;
        result = (result + (this.theirText == null ? 0 : this.theirText.hashCode())) * 31;
        result = (result + (this.accent != null ? this.accent.hashCode() : 0)) * 31;
        return Float.hashCode(this.backplateAlpha) + result;
    }

    @Override
    public final String toString() {
        // String concatenation prints null colors as "null" and the alpha in Float.toString form,
        // for example "backplateAlpha=0.92".
        return "ChatThemeColors(mineBubble=" + this.mineBubble + ", mineText=" + this.mineText + ", theirBubble=" + this.theirBubble + ", theirText=" + this.theirText + ", accent=" + this.accent + ", backplateAlpha=" + this.backplateAlpha + ")";
    }
}
