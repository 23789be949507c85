package com.lanlaro.app.viewmodel;

import coil.util._Lifecycles;

public final class ExportState$Ready extends ExportState {
    public final String chatName;
    public final String json;

    /**
     * json comes before chatName here. hashCode dereferences both, so neither may be null.
     */
    public ExportState$Ready(String json, String chatName) {
        this.json = json;
        this.chatName = chatName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExportState$Ready)) return false;
        ExportState$Ready that = (ExportState$Ready) other;
        if (!_Lifecycles.areEqual(this.json, that.json)) return false;
        return _Lifecycles.areEqual(this.chatName, that.chatName);
    }

    @Override
    public int hashCode() {
        return this.json.hashCode() * 31 + this.chatName.hashCode();
    }

    @Override
    public String toString() {
        return "Ready(json=" + this.json + ", chatName=" + this.chatName + ")";
    }
}
