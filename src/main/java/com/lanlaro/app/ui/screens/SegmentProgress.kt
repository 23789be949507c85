/*
 * Gives the fill of one segment in a row of bars: a segment before currentIndex reads 1, the
 * current one reads the live progress, and later ones read 0.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableFloatState

class SegmentProgress(val index: Int, val currentIndex: Int, val progress: MutableFloatState) : Function0<Float> {
    override fun invoke(): Float {
        val i = this.index
        val ci = this.currentIndex
        return if (i < ci) 1f else if (i == ci) progress.floatValue else 0f
    }
}
