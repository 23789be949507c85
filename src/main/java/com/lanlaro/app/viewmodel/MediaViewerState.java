/*
 * Immutable state for the full-screen media viewer: the list of items, the index to open at, and
 * whether the viewer is shown. The no-argument constructor gives a closed viewer with no items.
 */
package com.lanlaro.app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Состояние полноэкранного просмотра медиа.
 */
public final class MediaViewerState {
    public final List items;
    public final int initialIndex;
    public final boolean isOpen;

    public MediaViewerState() {
        // The arguments are in the order index, items, open. A closed viewer with an empty list
        // starts at index 0.
        this(0, EmptyList.INSTANCE, false);
    }

    /**
     * initialIndex is not checked against the size of items, so a caller can pass an index outside
     * the list.
     */
    public MediaViewerState(int initialIndex, List items, boolean isOpen) {
        // Items must be non-null, because hashCode calls items.hashCode() directly.
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.initialIndex = initialIndex;
        this.isOpen = isOpen;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MediaViewerState)) return false;
        MediaViewerState that = (MediaViewerState) other;
        if (!Intrinsics.areEqual(this.items, that.items)) return false;
        if (this.initialIndex != that.initialIndex) return false;
        return this.isOpen == that.isOpen;
    }

    @Override
    public int hashCode() {
        int result = this.items.hashCode();
        result = result * 31 + this.initialIndex;
        return result * 31 + Boolean.hashCode(this.isOpen);
    }

    @Override
    public String toString() {
        return "MediaViewerState(items=" + this.items + ", initialIndex=" + this.initialIndex + ", isOpen=" + this.isOpen + ")";
    }
}
