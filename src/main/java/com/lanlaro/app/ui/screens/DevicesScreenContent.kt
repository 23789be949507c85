/*
 * Lays out content with the supplied measure policy, then draws the selection toolbar and handles
 * of a legacy text field through the given selection manager. Which handles appear depends on the
 * field's handle state and attachment and on the isLoading and isTerminating flags.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.SelectionToolbarAndHandles
import androidx.compose.foundation.text.TextFieldCursorHandle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

@Composable
fun DevicesScreenContent(
    manager: TextFieldSelectionManager,
    state: LegacyTextFieldState,
    isLoading: Boolean,
    isTerminating: Boolean,
    measurePolicy: MeasurePolicy
) {
    Layout(modifier = Modifier, measurePolicy = measurePolicy)

    // Handles only show while the field is laid out, attached and enabled
    val showHandles = state.handleState != HandleState.None &&
        state.layoutCoordinates != null &&
        state.layoutCoordinates!!.isAttached &&
        isLoading
    SelectionToolbarAndHandles(manager, showHandles)

    // The cursor handle is drawn only in cursor mode, only while isLoading is true, and only while
    // isTerminating is false.
    if (state.handleState == HandleState.Cursor && !isTerminating && isLoading) {
        TextFieldCursorHandle(manager)
    }
}
