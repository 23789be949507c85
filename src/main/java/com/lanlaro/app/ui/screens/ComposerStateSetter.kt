/*
 * Holds one MutableState cell and, when invoked with no arguments, writes into it a value chosen
 * by variant, so one class can serve as many different callbacks. Depending on the branch, the
 * cell receives false, true, null, an empty string or the negation of its current Boolean, so code
 * that reads the cell must handle every type some variant writes.
 */
package com.lanlaro.app.ui.screens

import android.os.Process
import androidx.compose.runtime.MutableState

// Several small lambdas share this class; variant selects which one runs.
class ComposerStateSetter(val showComposer: MutableState<Any?>, val variant: Int) : Function0<Unit> {
    override fun invoke() {
        // Any variant outside 0 to 28, negatives included, falls to the else branch and writes
        // false.
        when (this.variant) {
            0 -> { val cs = this.showComposer; cs.value = false }
            1 -> { val cs = this.showComposer; cs.value = true }
            2 -> { val cs = this.showComposer; cs.value = false }
            // Toggle branches first cast the current value to Boolean, so they throw if the cell
            // holds null, a string or any other non-Boolean; for example, once variant 7 has
            // written null, a variant 3 instance on the same cell fails.
            3 -> { val cs = this.showComposer; cs.value = (cs.value as Boolean) xor true }
            4 -> { val cs = this.showComposer; cs.value = true }
            5 -> { val cs = this.showComposer; cs.value = true }
            6 -> { val cs = this.showComposer; cs.value = (cs.value as Boolean) xor true }
            7 -> { val cs = this.showComposer; cs.value = null }
            8 -> { val cs = this.showComposer; cs.value = "" }
            9 -> { val cs = this.showComposer; cs.value = null }
            10 -> { val cs = this.showComposer; cs.value = null }
            11 -> { val cs = this.showComposer; cs.value = (cs.value as Boolean) xor true }
            12 -> { val cs = this.showComposer; cs.value = (cs.value as Boolean) xor true }
            13 -> { val cs = this.showComposer; cs.value = (cs.value as Boolean) xor true }
            14 -> { val cs = this.showComposer; cs.value = (cs.value as Boolean) xor true }
            15 -> { val cs = this.showComposer; cs.value = (cs.value as Boolean) xor true }
            16 -> { val cs = this.showComposer; cs.value = false }
            // Writes false and then ends the app's own process, so nothing scheduled after this
            // call runs.
            17 -> { val cs = this.showComposer; cs.value = false; Process.killProcess(Process.myPid()) }
            18 -> { val cs = this.showComposer; cs.value = true }
            19 -> { val cs = this.showComposer; cs.value = null }
            20 -> { val cs = this.showComposer; cs.value = null }
            21 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = true }
            22 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = true }
            23 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = "" }
            24 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = null }
            25 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = null }
            26 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = null }
            27 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = null }
            28 -> { val cs = this.showComposer; TOPIC_COLORS; cs.value = false }
            else -> { val cs = this.showComposer; cs.value = false }
        }
    }
}
