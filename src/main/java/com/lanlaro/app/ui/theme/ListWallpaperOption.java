/*
 * Immutable value for one list wallpaper choice: a string key, an int nameRes and two optional
 * glow colors. equals and hashCode cover all four fields in declaration order, and toString prints
 * them in the same order.
 */
package com.lanlaro.app.ui.theme;

import androidx.compose.ui.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class ListWallpaperOption {
    public final Color glowDark;
    public final Color glowLight;
    public final String key;
    public final int nameRes;

    public ListWallpaperOption(String key, int nameRes, Color glowDark, Color glowLight) {
        this.key = key;
        this.nameRes = nameRes;
        this.glowDark = glowDark;
        this.glowLight = glowLight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListWallpaperOption)) {
            return false;
        }
        ListWallpaperOption listWallpaperOption = (ListWallpaperOption) obj;
        if (!Intrinsics.areEqual(this.key, listWallpaperOption.key)) {
            return false;
        }
        // nameRes is a primitive int, so it is compared directly instead of through areEqual.
        if (this.nameRes != listWallpaperOption.nameRes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.glowDark, listWallpaperOption.glowDark)) {
            return false;
        }
        return Intrinsics.areEqual(this.glowLight, listWallpaperOption.glowLight);
    }

    @Override
    public final int hashCode() {
        // key is dereferenced without a null guard, so hashing needs a non-null key, while a null
        // glow color just adds 0.
        int result = this.key.hashCode() * 31;
        result = (Integer.hashCode(this.nameRes) + result) * 31;
        result = (result + (this.glowDark == null ? 0 : this.glowDark.hashCode())) * 31;
        // The last field is added without a trailing multiply by 31.
        return result + (this.glowLight != null ? this.glowLight.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ListWallpaperOption(key=");
        sb.append(this.key);
        sb.append(", nameRes=");
        sb.append(this.nameRes);
        sb.append(", glowDark=");
        sb.append(this.glowDark);
        sb.append(", glowLight=");
        sb.append(this.glowLight);
        sb.append(")");
        return sb.toString();
    }
}
