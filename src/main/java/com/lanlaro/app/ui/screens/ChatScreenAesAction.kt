/*
 * Runs one of three dialog actions chosen by classId; each reads the two shared states and passes
 * a pair of values to onToggleDmAes.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ChatScreenAesAction(
    val onToggleDmAes: (Any?, Any?) -> Unit,
    val showDmAesDialog: MutableState<Any?>,
    val aesCode: MutableState<Any?>,
    val classId: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() = invokeAction()

    fun invokeAction() {
        when (classId) {
            0 -> {
                showDmAesDialog.value = false
                onToggleDmAes(true, aesCode.value as String) // enable
            }
            1 -> {
                // Here both states hold text; the call needs non-blank first text and a
                // six-character second text, and afterwards it clears both.
                if ((showDmAesDialog.value as String).isNotBlank() && (aesCode.value as String).length == 6) {
                    onToggleDmAes(showDmAesDialog.value as String, aesCode.value as String)
                    showDmAesDialog.value = ""
                    aesCode.value = ""
                }
            }
            else -> {
                if ((showDmAesDialog.value as String).isNotBlank()) {
                    // Here the second state holds an index into TOPIC_COLOR_HEXES; the trimmed
                    // text is sent together with the entry at that index.
                    onToggleDmAes((showDmAesDialog.value as String).trim(), TOPIC_COLOR_HEXES[(aesCode.value as Number).toInt()])
                }
            }
        }
    }
}
