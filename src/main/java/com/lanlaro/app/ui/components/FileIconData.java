package com.lanlaro.app.ui.components;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.internal.Intrinsics;

/**
 * Icon paired with a Compose Color. Equality compares the colour value.
 */
public final class FileIconData {
    public final ImageVector icon;
    public final Color color;

    public FileIconData(ImageVector icon, Color color) {
        this.icon = icon;
        this.color = color;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FileIconData)) return false;
        FileIconData fileIconData = (FileIconData) obj;
        return Intrinsics.areEqual(this.icon, fileIconData.icon) && Intrinsics.areEqual(this.color, fileIconData.color);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.icon.hashCode() * 31;
        // The colour's hash is the hash of its packed value, matching the comparison in equals.
        return this.color.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        return "FileIconData(icon=" + this.icon + ", color=" + this.color + ")";
    }
}
