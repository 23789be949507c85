/*
 * Keeps the five card arguments and both flag values from a single call, so the card can be
 * composed again later with exactly those inputs.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import coil.util._Logs

// Recomposes CustomBackgroundCard with the arguments of its last call
private class CustomBackgroundCard2(
    private val isSelected: Boolean,
    private val hasCustomImage: Boolean,
    private val isPlusRequired: Boolean,
    private val onClick: () -> Unit,
    private val onRemove: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // OR-ing in 1 sets the lowest changed bit, which Compose reads as a forced run, so the
        // body is not skipped; defaultFlags passes through unchanged.
        _Logs.`_access$CustomBackgroundCard`(
            isSelected,
            hasCustomImage,
            isPlusRequired,
            onClick,
            onRemove,
            p1,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
