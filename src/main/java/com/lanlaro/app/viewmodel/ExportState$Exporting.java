package com.lanlaro.app.viewmodel;

public final class ExportState$Exporting extends ExportState {
    public static final ExportState$Exporting INSTANCE = new ExportState$Exporting();

    @Override
    public boolean equals(Object other) {
        // Any Exporting instance equals INSTANCE, so checks need not rely on identity.
        return (this == other || (other instanceof ExportState$Exporting)) ?
                true : false;
    }

    @Override
    public int hashCode() {
        // Every instance is equal, so all must share this fixed hash.
        return 660960838;
    }

    @Override
    public String toString() {
        return "Exporting";
    }
}
