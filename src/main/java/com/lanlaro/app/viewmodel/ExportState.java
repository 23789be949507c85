/*
 * Export progress, held as one of four subclasses. Idle and Exporting carry no data and each has a
 * shared INSTANCE, Error holds a message, and Ready holds the exported JSON text with the chat
 * name. Each subclass compares by type and fields, so states can be compared by value rather than
 * by identity.
 */
package com.lanlaro.app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public abstract class ExportState {

    public static final class Error extends ExportState {
        public final String message;

        public Error(String message) {
            // Rejecting null here is what lets hashCode below call message.hashCode() without a
            // null check.
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Error)) return false;
            return Intrinsics.areEqual(this.message, ((Error) other).message);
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

    public static final class Exporting extends ExportState {
        /**
         * Callers can use this shared instance. equals still accepts any Exporting object, so a
         * separately constructed one compares equal.
         */
        public static final Exporting INSTANCE = new Exporting();

        @Override
        public boolean equals(Object other) {
            return (this == other || (other instanceof Exporting)) ?
                    true : false;
        }

        @Override
        public int hashCode() {
            // A fixed hash is enough because every Exporting is equal to every other, and equal
            // objects must share a hash.
            return 660960838;
        }

        @Override
        public String toString() {
            return "Exporting";
        }
    }

    public static final class Idle extends ExportState {
        public static final Idle INSTANCE = new Idle();

        @Override
        public boolean equals(Object other) {
            return (this == other || (other instanceof Idle)) ?
                    true : false;
        }

        @Override
        public int hashCode() {
            // This is constant for the same reason as Exporting's hash: all Idle objects are
            // equal.
            return -1897233860;
        }

        @Override
        public String toString() {
            return "Idle";
        }
    }

    public static final class Ready extends ExportState {
        public final String chatName;
        public final String json;

        /**
         * json comes first in the argument list, so callers must not swap it with chatName, since
         * both are Strings. Neither argument is checked for null.
         */
        public Ready(String json, String chatName) {
            this.json = json;
            this.chatName = chatName;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Ready)) return false;
            Ready that = (Ready) other;
            if (!Intrinsics.areEqual(this.json, that.json)) return false;
            return Intrinsics.areEqual(this.chatName, that.chatName);
        }

        @Override
        public int hashCode() {
            // Both fields are dereferenced here, so hashCode works only when json and chatName are
            // non-null. equals, by contrast, tolerates nulls through areEqual.
            return this.json.hashCode() * 31 + this.chatName.hashCode();
        }

        @Override
        public String toString() {
            return "Ready(json=" + this.json + ", chatName=" + this.chatName + ")";
        }
    }
}
