package com.lanlaro.app.ui.theme;

import androidx.compose.ui.graphics.Color;

import coil.util._Lifecycles;

/**
 * Per-chat color set. Every Color may be null, and equals and hashCode treat null as its own
 * value.
 */
public final class ChatThemeColors {
    public final Color accent;
    public final float backplateAlpha;
    public final Color mineBubble;
    public final Color mineText;
    public final Color theirBubble;
    public final Color theirText;

    /**
     * The no-arg form leaves all colors null with backplateAlpha 0.92, higher than the 0.72 that
     * ChatBackgroundOption substitutes by default.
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
        if (!_Lifecycles.areEqual(this.mineBubble, chatThemeColors.mineBubble)) {
            return false;
        }
        if (!_Lifecycles.areEqual(this.mineText, chatThemeColors.mineText)) {
            return false;
        }
        if (!_Lifecycles.areEqual(this.theirBubble, chatThemeColors.theirBubble)) {
            return false;
        }
        if (!_Lifecycles.areEqual(this.theirText, chatThemeColors.theirText)) {
            return false;
        }
        if (!_Lifecycles.areEqual(this.accent, chatThemeColors.accent)) {
            return false;
        }
        // Float.compare makes NaN alphas equal and 0.0F differ from -0.0F, consistent with
        // Float.hashCode in hashCode.
        return Float.compare(this.backplateAlpha, chatThemeColors.backplateAlpha) == 0;
    }

    public final float getBackplateAlpha() {
        return this.backplateAlpha;
    }

    public final Color getMineBubble_QN2ZGVo() {
        return this.mineBubble;
    }

    public final Color getMineText_QN2ZGVo() {
        return this.mineText;
    }

    public final Color getTheirBubble_QN2ZGVo() {
        return this.theirBubble;
    }

    public final Color getTheirText_QN2ZGVo() {
        return this.theirText;
    }

    @Override
    public final int hashCode() {
        // A null Color hashes as 0, so hashCode never throws for any combination of null fields.
        int result = (this.mineBubble == null ? 0 : Long.hashCode(this.mineBubble.value)) * 31;
        result = (result + (this.mineText == null ? 0 : Long.hashCode(this.mineText.value))) * 31;
        result = (result + (this.theirBubble == null ? 0 : Long.hashCode(this.theirBubble.value))) * 31;
        result = (result + (this.theirText == null ? 0 : Long.hashCode(this.theirText.value))) * 31;
        result = (result + (this.accent != null ? Long.hashCode(this.accent.value) : 0)) * 31;
        return Float.hashCode(this.backplateAlpha) + result;
    }

    @Override
    public final String toString() {
        return "ChatThemeColors(mineBubble=" + this.mineBubble + ", mineText=" + this.mineText + ", theirBubble=" + this.theirBubble + ", theirText=" + this.theirText + ", accent=" + this.accent + ", backplateAlpha=" + this.backplateAlpha + ")";
    }
}
