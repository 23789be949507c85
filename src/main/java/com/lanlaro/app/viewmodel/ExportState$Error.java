package com.lanlaro.app.viewmodel;

import coil.util._Lifecycles;

public final class ExportState$Error extends ExportState {
    public final String message;

    public ExportState$Error(String message) {
        // Null is rejected here, so hashCode can call message.hashCode() directly.
        _Lifecycles.checkNotNullParameter("message", message);
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExportState$Error)) return false;
        return _Lifecycles.areEqual(this.message, ((ExportState$Error) other).message);
    }

    @Override
    public int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public String toString() {
        return "Error(message=" + this.message + ")";
    }
}
