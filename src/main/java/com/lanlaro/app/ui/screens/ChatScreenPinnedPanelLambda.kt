/*
 * Implements a no-argument callback that writes one value, picked by classId, into the captured
 * MutableState. Most ids write true or false. Id 4 writes an empty string, ids 22 and 23 write
 * null, and id 17 flips the current Boolean. invoke forwards to invoke2, which does the write, so
 * a caller needs only the state and the id.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

// Shared state setter; classId selects the value written to the captured state.
class ChatScreenPinnedPanelLambda(
    val showPinnedPanel: MutableState<Any?>,
    val classId: Int,
) : Function0<Unit> {
    /**
     * Every id, including ones outside 0..28, ends in invoke2, so the written value depends only
     * on classId.
     */
    override fun invoke() {
        when (classId) {
            0 -> invoke2()
            1 -> invoke2()
            2 -> invoke2()
            3 -> invoke2()
            4 -> invoke2()
            5 -> invoke2()
            6 -> invoke2()
            7 -> invoke2()
            8 -> invoke2()
            9 -> invoke2()
            10 -> invoke2()
            11 -> invoke2()
            12 -> invoke2()
            13 -> invoke2()
            14 -> invoke2()
            15 -> invoke2()
            16 -> invoke2()
            17 -> invoke2()
            18 -> invoke2()
            19 -> invoke2()
            20 -> invoke2()
            21 -> invoke2()
            22 -> invoke2()
            23 -> invoke2()
            24 -> invoke2()
            25 -> invoke2()
            26 -> invoke2()
            27 -> invoke2()
            28 -> invoke2()
            else -> invoke2()
        }
        return Unit
    }

    /**
     * Reads classId once and returns right after a single write, so each call changes the state
     * exactly once.
     */
    fun invoke2() {
        val id = classId
        val state = showPinnedPanel
        when (id) {
            // True is written for ids 0-3, 5, 8, 12, 16, 18, 24 and 25 and for any unlisted id.
            // False is written for ids 6, 7, 9-11, 13-15, 19-21 and 26-28.
            0 -> {
                state.value = true
                return
            }
            1 -> {
                state.value = true
                return
            }
            2 -> {
                state.value = true
                return
            }
            3 -> {
                state.value = true
                return
            }
            4 -> {
                // This id stores a String rather than a Boolean, so readers of this state must
                // accept a non-Boolean value.
                state.value = ""
                return
            }
            5 -> {
                state.value = true
                return
            }
            6 -> {
                state.value = false
                return
            }
            7 -> {
                state.value = false
                return
            }
            8 -> {
                state.value = true
                return
            }
            9 -> {
                state.value = false
                return
            }
            10 -> {
                state.value = false
                return
            }
            11 -> {
                state.value = false
                return
            }
            12 -> {
                state.value = true
                return
            }
            13 -> {
                state.value = false
                return
            }
            14 -> {
                state.value = false
                return
            }
            15 -> {
                state.value = false
                return
            }
            16 -> {
                state.value = true
                return
            }
            17 -> {
                // Toggles the state: the current value must be a Boolean or the cast fails. For
                // example, false becomes true, and a second call turns it back to false.
                state.value = !(state.value as Boolean)
                return
            }
            18 -> {
                state.value = true
                return
            }
            19 -> {
                state.value = false
                return
            }
            20 -> {
                state.value = false
                return
            }
            21 -> {
                state.value = false
                return
            }
            22 -> {
                // Ids 22 and 23 clear the state to null.
                state.value = null
                return
            }
            23 -> {
                state.value = null
                return
            }
            24 -> {
                state.value = true
                return
            }
            25 -> {
                state.value = true
                return
            }
            26 -> {
                state.value = false
                return
            }
            27 -> {
                state.value = false
                return
            }
            28 -> {
                state.value = false
                return
            }
            else -> {
                // Any id not listed, such as 29 or -1, writes true.
                state.value = true
                return
            }
        }
    }
}
