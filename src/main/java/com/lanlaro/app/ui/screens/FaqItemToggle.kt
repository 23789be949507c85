/*
 * A no-argument callback that writes a value fixed by classId into the shared MutableState: ids 0
 * and 21 flip a Boolean, other ids set null, false, true or an empty string, and any id outside 0
 * to 28 sets false and then ends the app's own process.
 */
package com.lanlaro.app.ui.screens

import android.os.Process
import androidx.compose.runtime.MutableState

class FaqItemToggle(
    val expanded: MutableState<Any?>,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // The cast needs the state to already hold a Boolean; null or any other value makes it
            // throw.
            0 -> expanded.value = !(expanded.value as Boolean)
            1 -> expanded.value = null
            2, 3, 4, 5, 6, 7, 8 -> expanded.value = false
            9, 10 -> expanded.value = null
            11 -> expanded.value = false
            12 -> expanded.value = true
            13 -> expanded.value = true
            14 -> expanded.value = false
            15 -> expanded.value = true
            16 -> expanded.value = false
            17 -> expanded.value = true
            18 -> expanded.value = false
            19, 20 -> expanded.value = true
            21 -> expanded.value = !(expanded.value as Boolean)
            22, 23 -> expanded.value = true
            24 -> expanded.value = ""
            25 -> expanded.value = false
            26 -> expanded.value = true
            27 -> expanded.value = false
            28 -> expanded.value = false
            else -> {
                expanded.value = false
                // Terminates the app's own process
                Process.killProcess(Process.myPid())
            }
        }
    }
}
