/*
 * Immutable UI state for creating a channel: whether a create request is running, the id of the
 * channel once created, and an error message. The four-argument constructor swaps each argument
 * for its default when the matching mask bit is set, and the no-argument constructor uses it to
 * start with everything cleared. equals, hashCode and toString cover all three fields.
 */
package com.lanlaro.app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Состояние создания канала.
 */
public final class CreateChannelState {
    public final boolean isCreating;
    public final String createdChannelId;
    public final String error;

    public CreateChannelState() {
        // Mask 7 is 1|2|4, so all three arguments are replaced: isCreating becomes false, and the
        // id and error become null.
        this(false, null, null, 7);
    }

    // Bits of defaultsMask mark arguments that take their default values.
    public CreateChannelState(boolean isCreating, String createdChannelId, String error, int defaultsMask) {
        // The parameters are reassigned before the fields are set. For example, mask 2 keeps
        // isCreating and error as passed and clears only the channel id.
        isCreating = (defaultsMask & 1) != 0 ? false : isCreating;
        String channelId = (defaultsMask & 2) != 0 ? null : createdChannelId;
        error = (defaultsMask & 4) != 0 ? null : error;
        this.isCreating = isCreating;
        this.createdChannelId = channelId;
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CreateChannelState)) return false;
        CreateChannelState that = (CreateChannelState) other;
        if (this.isCreating != that.isCreating) return false;
        if (!Intrinsics.areEqual(this.createdChannelId, that.createdChannelId)) return false;
        return Intrinsics.areEqual(this.error, that.error);
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(this.isCreating);
        // A null id or error adds 0, so the all-default state hashes to Boolean.hashCode(false) *
        // 31 * 31.
        result = result * 31 + (this.createdChannelId == null ? 0 : this.createdChannelId.hashCode());
        return result * 31 + (this.error != null ? this.error.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CreateChannelState(isCreating=" + this.isCreating + ", createdChannelId=" + this.createdChannelId + ", error=" + this.error + ")";
    }
}
