/*
 * Immutable UI state for changing a password: whether a request is loading, whether it succeeded,
 * and an error message. The constructor applies defaults per mask bit, and equals, hashCode and
 * toString cover all three fields.
 */
package com.lanlaro.app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Смена пароля.
 */
public final class PasswordChangeState {
    public final boolean isLoading;
    public final boolean success;
    public final String error;

    // Bits of defaultsMask mark arguments that take their default values.
    public PasswordChangeState(String error, boolean isLoading, boolean success, int defaultsMask) {
        // The mask bits follow the fields' order (1 isLoading, 2 success, 4 error), not the
        // argument order, where error comes first. For example, mask 6 keeps isLoading as passed,
        // sets success to false and sets error to null.
        isLoading = (defaultsMask & 1) != 0 ? false : isLoading;
        success = (defaultsMask & 2) != 0 ? false : success;
        error = (defaultsMask & 4) != 0 ? null : error;
        this.isLoading = isLoading;
        this.success = success;
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PasswordChangeState)) return false;
        PasswordChangeState that = (PasswordChangeState) other;
        if (this.isLoading != that.isLoading) return false;
        if (this.success != that.success) return false;
        return Intrinsics.areEqual(this.error, that.error);
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(this.isLoading);
        result = result * 31 + Boolean.hashCode(this.success);
        // A null error adds 0 to the hash.
        return result * 31 + (this.error == null ? 0 : this.error.hashCode());
    }

    @Override
    public String toString() {
        return "PasswordChangeState(isLoading=" + this.isLoading + ", success=" + this.success + ", error=" + this.error + ")";
    }
}
