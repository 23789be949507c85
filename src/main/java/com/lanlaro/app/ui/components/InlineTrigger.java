/*
 * Fixed descriptor for one inline command: the "@poll" trigger text, a chart emoji icon and a
 * string resource id for its description.
 */
package com.lanlaro.app.ui.components;

import kotlin.jvm.internal.Intrinsics;

import com.ai7talk.app.debug.R;

public final class InlineTrigger {
    public final int descResId;
    public final String icon;
    public final String trigger;

    /**
     * Takes no arguments, so every instance holds the same three values, and all instances are
     * equal and share one hash code.
     */
    public InlineTrigger() {
        this.trigger = "@poll";
        this.icon = "📊";
        this.descResId = R.string.inline_poll;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof InlineTrigger)) return false;
        InlineTrigger inlineTrigger = (InlineTrigger) obj;
        if (!Intrinsics.areEqual(this.trigger, inlineTrigger.trigger)) return false;
        if (!Intrinsics.areEqual(this.icon, inlineTrigger.icon)) return false;
        return this.descResId == inlineTrigger.descResId;
    }

    /**
     * Only trigger has a getter; the other public fields are read directly.
     */
    public final String getTrigger() {
        return this.trigger;
    }

    @Override
    public final int hashCode() {
        // Folds as (h(trigger)*31+h(icon))*31+h(descResId).
        return Integer.hashCode(this.descResId) + (this.icon.hashCode() + this.trigger.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InlineTrigger(trigger=");
        sb.append(this.trigger);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", descResId=");
        return sb.append(this.descResId).append(")").toString();
    }
}
