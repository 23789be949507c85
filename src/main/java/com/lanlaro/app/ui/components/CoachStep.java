/*
 * Immutable step record made of two int resource ids, a SpotlightArea and a below flag, with
 * equality and hashing over all four.
 */
package com.lanlaro.app.ui.components;

public final class CoachStep {
    public final int textRes;
    public final int titleRes;
    public final SpotlightArea spotlightArea;
    public final boolean tooltipBelow;

    /**
     * The constructor takes titleRes before textRes, unlike the field declarations; equals,
     * hashCode and toString all follow the constructor order.
     */
    public CoachStep(int titleRes, int textRes, SpotlightArea spotlightArea, boolean tooltipBelow) {
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.spotlightArea = spotlightArea;
        this.tooltipBelow = tooltipBelow;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CoachStep)) return false;
        CoachStep coachStep = (CoachStep) obj;
        if (this.titleRes != coachStep.titleRes) return false;
        if (this.textRes != coachStep.textRes) return false;
        // The area is compared by reference, so distinct instances with equal content count as
        // different.
        if (this.spotlightArea != coachStep.spotlightArea) return false;
        return this.tooltipBelow == coachStep.tooltipBelow;
    }

    @Override
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.titleRes);
        // Folds as ((titleRes*31+textRes)*31+h(area))*31+h(tooltip); e.g. ids 1 and 2, area hash 0
        // and false give 31713+1237=32950.
        return Boolean.hashCode(this.tooltipBelow) + ((this.spotlightArea.hashCode() + (Integer.hashCode(this.textRes) + hashCode * 31) * 31) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CoachStep(titleRes=");
        sb.append(this.titleRes);
        sb.append(", textRes=");
        sb.append(this.textRes);
        sb.append(", spotlightArea=");
        sb.append(this.spotlightArea);
        sb.append(", tooltipBelow=");
        return sb.append(this.tooltipBelow).append(")").toString();
    }
}
