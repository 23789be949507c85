package com.lanlaro.app.ui.components;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;

import coil.util._Lifecycles;

/**
 * Icon paired with a packed Compose Color long. Equality compares the packed colour value, not an
 * object.
 */
public final class FileIconData {
    public final ImageVector icon;
    public final long color;

    public FileIconData(ImageVector icon, long color) {
        this.icon = icon;
        this.color = color;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FileIconData)) return false;
        FileIconData fileIconData = (FileIconData) obj;
        return _Lifecycles.areEqual(this.icon, fileIconData.icon) && Color.equals_impl0(this.color, fileIconData.color);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.icon.hashCode() * 31;
        int i = Color.$r8$clinit;
        // The hash uses the packed long directly, matching the bit-level comparison in equals.
        return Long.hashCode(this.color) + hashCode;
    }

    @Override
    public final String toString() {
        return "FileIconData(icon=" + this.icon + ", color=" + Color.toString_impl(this.color) + ")";
    }
}
