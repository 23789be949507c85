/*
 * Wraps a MutableState as a () -> Unit callback, where each call applies the one update that
 * classId picked at construction.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Shared no-argument callback that updates a single piece of screen state;
 * [classId] selects which update is applied.
 */
class JoinDialogStateUpdate
(private val showJoinDialog: MutableState<Any?>,
 private val classId: Int
) : () -> Unit {
    // Every call repeats the same write, so calling it again changes nothing, except for the
    // toggle ids.
    override fun invoke() { update() }
    private fun update() {
        val id: Int = classId
        val state: MutableState<Any?> = showJoinDialog
        
        when (id) {
            0 -> state.value = false
            // Toggles cast the current value to Boolean, so a null or non-Boolean value throws
            // ClassCastException; ids 4 and 15 to 17 do the same.
            1 -> state.value = !(state.value as Boolean)
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = !(state.value as Boolean)
            5 -> state.value = null
            // Ids 6, 7, 18 and 19 store a String or -1, so the type held in the state depends on
            // classId.
            6 -> state.value = "public"
            7 -> state.value = "private"
            8 -> state.value = true
            9 -> state.value = null
            10 -> state.value = true
            11 -> state.value = false
            12 -> state.value = true
            13 -> state.value = true
            14 -> state.value = false
            15 -> state.value = !(state.value as Boolean)
            16 -> state.value = !(state.value as Boolean)
            17 -> state.value = !(state.value as Boolean)
            18 -> state.value = -1
            19 -> state.value = -1
            20 -> state.value = true
            21 -> state.value = false
            22 -> state.value = true
            23 -> state.value = true
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = true
            27 -> state.value = false
            28 -> state.value = false
            else -> {
                // Ids outside 0 to 28, negatives included, clear the state just as ids 5 and 9 do.
                state.value = null
            }
        }
        
    }
}
