/*
 * Immutable value for one chat background choice: a name, top and bottom colors, a gradient color
 * list, optional bubble, text and accent colors, an optional scene renderer string and a backplate
 * alpha. Every instance is built by the full constructor, either directly or through the mask
 * constructor that swaps in defaults, and all fields stay final and public afterward. equals,
 * hashCode and toString each cover all eleven fields in the same order, so options with matching
 * fields compare equal and hash alike.
 */
package com.lanlaro.app.ui.theme;

import androidx.compose.ui.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ChatBackgroundOption {
    public final Color accent;
    public final float backplateAlpha;
    public final Color bottomColor;
    /**
     * Raw List; the full constructor rejects null here, and bit 8 of the mask constructor replaces
     * it with the empty Kotlin list.
     */
    public final List gradientColors;
    public final String name;
    public final Color theirBubble;
    public final Color theirText;
    public final Color topColor;
    public final String sceneRenderer;
    public final Color mineBubble;
    public final Color mineText;

    /**
     * Only gradientColors is null-checked, and it throws before any field is assigned; every other
     * reference argument, the Colors included, is stored as given and may be null.
     */
    public ChatBackgroundOption(String name, Color topColor, Color bottomColor, List gradientColors, Color mineBubble, Color mineText, Color theirBubble, Color theirText, Color accent, String sceneRenderer, float backplateAlpha) {
        Intrinsics.checkNotNullParameter(gradientColors, "gradientColors");
        this.name = name;
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        this.gradientColors = gradientColors;
        this.mineBubble = mineBubble;
        this.mineText = mineText;
        this.theirBubble = theirBubble;
        this.theirText = theirText;
        this.accent = accent;
        this.sceneRenderer = sceneRenderer;
        this.backplateAlpha = backplateAlpha;
    }

    // Bits of defaultsMask select default values for the optional arguments; sceneRenderer is always null here.
    public ChatBackgroundOption(String name, Color topColor, Color bottomColor, List gradientColors, Color mineBubble, Color mineText, Color theirBubble, Color theirText, Color accent, float backplateAlpha, int defaultsMask) {
        // Bits 1, 2, 4 and 512 have no effect, so name and both gradient colors are always used as
        // given. For example, defaultsMask 1032 (8 | 1024) gives an empty gradient list and
        // backplateAlpha 0.72 while keeping the passed Colors.
        this(name, topColor, bottomColor, (defaultsMask & 8) != 0 ? EmptyList.INSTANCE : gradientColors, (defaultsMask & 16) != 0 ? null : mineBubble, (defaultsMask & 32) != 0 ? null : mineText, (defaultsMask & 64) != 0 ? null : theirBubble, (defaultsMask & 128) != 0 ? null : theirText, (defaultsMask & 256) != 0 ? null : accent, null, (defaultsMask & 1024) != 0 ? 0.72F : backplateAlpha);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without reaching the field
        // checks.
        if (!(obj instanceof ChatBackgroundOption)) {
            return false;
        }
        ChatBackgroundOption chatBackgroundOption = (ChatBackgroundOption) obj;
        String otherName = chatBackgroundOption.name;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the left
        // value, so the nullable fields compare without throwing.
        if (!Intrinsics.areEqual(this.name, otherName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.topColor, chatBackgroundOption.topColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bottomColor, chatBackgroundOption.bottomColor)) {
            return false;
        }
        // The gradient lists compare through List.equals, so the same colors in a different order
        // make the options unequal.
        if (!Intrinsics.areEqual(this.gradientColors, chatBackgroundOption.gradientColors)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mineBubble, chatBackgroundOption.mineBubble)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mineText, chatBackgroundOption.mineText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.theirBubble, chatBackgroundOption.theirBubble)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.theirText, chatBackgroundOption.theirText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accent, chatBackgroundOption.accent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sceneRenderer, chatBackgroundOption.sceneRenderer)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the Float.hashCode used in hashCode.
        return Float.compare(this.backplateAlpha, chatBackgroundOption.backplateAlpha) == 0;
    }

    /**
     * Accessors exist for only some fields; the others are read through their public final fields.
     */
    public final Color getBottomColor() {
        return this.bottomColor;
    }

    public final List getGradientColors() {
        return this.gradientColors;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSceneRenderer() {
        return this.sceneRenderer;
    }

    public final Color getTopColor() {
        return this.topColor;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with the 31 multiplier in the same order equals checks them. A null
        // Color adds 0, and otherwise its own hash is used.
        int result = this.name.hashCode() * 31;
        // name, topColor and bottomColor are dereferenced here without a null guard, so hashCode
        // needs all three to be non-null even though the constructors accept null for them.
        result = (this.topColor.hashCode() + result) * 31;
        result = (this.bottomColor.hashCode() + result) * 31;
        result = (this.gradientColors.hashCode() + result) * 31;
        result = (result + (this.mineBubble == null ? 0 : this.mineBubble.hashCode())) * 31;
        result = (result + (this.mineText == null ? 0 : this.mineText.hashCode())) * 31;
        result = (result + (this.theirBubble == null ? 0 : this.theirBubble.hashCode())) * 31;
        result = (result + (this.theirText == null ? 0 : this.theirText.hashCode())) * 31;
        result = (result + (this.accent == null ? 0 : this.accent.hashCode())) * 31;
        result = (result + (this.sceneRenderer != null ? this.sceneRenderer.hashCode() : 0)) * 31;
        return Float.hashCode(this.backplateAlpha) + result;
    }

    @Override
    public final String toString() {
        // The nullable Color fields print through their own toString, or as "null".
        String topColorText = String.valueOf(this.topColor);
        String bottomColorText = String.valueOf(this.bottomColor);
        // Fields print in the full constructor's parameter order, each as "field=value".
        StringBuilder builder = new StringBuilder("ChatBackgroundOption(name=");
        builder.append(this.name);
        builder.append(", topColor=");
        builder.append(topColorText);
        builder.append(", bottomColor=");
        builder.append(bottomColorText);
        builder.append(", gradientColors=");
        builder.append(this.gradientColors);
        builder.append(", mineBubble=");
        builder.append(this.mineBubble);
        builder.append(", mineText=");
        builder.append(this.mineText);
        builder.append(", theirBubble=");
        builder.append(this.theirBubble);
        builder.append(", theirText=");
        builder.append(this.theirText);
        builder.append(", accent=");
        builder.append(this.accent);
        builder.append(", sceneRenderer=");
        builder.append(this.sceneRenderer);
        builder.append(", backplateAlpha=");
        // StringBuilder.append(float) uses Float.toString form, so the mask default prints as
        // "backplateAlpha=0.72".
        builder.append(this.backplateAlpha);
        builder.append(")");
        return builder.toString();
    }
}
