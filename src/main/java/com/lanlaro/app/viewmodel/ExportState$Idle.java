package com.lanlaro.app.viewmodel;

public final class ExportState$Idle extends ExportState {
    public static final ExportState$Idle INSTANCE = new ExportState$Idle();

    @Override
    public boolean equals(Object other) {
        // Any Idle instance equals INSTANCE, not just the same reference.
        return (this == other || (other instanceof ExportState$Idle)) ?
                true : false;
    }

    @Override
    public int hashCode() {
        return -1897233860;
    }

    @Override
    public String toString() {
        return "Idle";
    }
}
