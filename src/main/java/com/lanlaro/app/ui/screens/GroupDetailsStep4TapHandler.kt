/*
 * A tap callback of type (Offset) -> Unit that ignores the tap position. It clears focus first,
 * then hides the software keyboard if a controller is present.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

class GroupDetailsStep4TapHandler(
    private val focusManager : FocusManager,
    private val keyboardController : SoftwareKeyboardController?) :
    (Offset) -> Unit {
        override operator fun invoke(it : Offset) {
                focusManager.clearFocus()
                keyboardController?.hide()
        }
    }
