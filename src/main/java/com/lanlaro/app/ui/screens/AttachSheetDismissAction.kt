/*
 * Each instance sets one shared sheet state, picking open, toggle, close or null from its classId.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

class AttachSheetDismissAction(private val showAttachSheet: MutableState<Boolean?>, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when {
            this.classId in setOf(10, 15, 18, 19, 22) -> showAttachSheet.value = true
            // This flips the current flag, and the !! throws if it holds null.
            this.classId in setOf(17, 20, 21) -> showAttachSheet.value = !showAttachSheet.value!!
            // Any id outside all three sets stores null.
            this.classId in setOf(0, 1, 2, 4, 5, 6, 7, 8, 9, 13, 14, 16, 24, 25, 26) -> showAttachSheet.value = false
            else -> showAttachSheet.value = null
        }
    }
}
