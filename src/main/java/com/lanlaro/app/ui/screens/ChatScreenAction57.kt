/*
 * Groups many small no-argument click handlers into one callable, where classId picks a branch
 * that reads or writes the shared MutableState and usually passes a value to the optional
 * one-argument callback. The state holds a different type per branch (String, Uri, Session, Number
 * or Boolean), so each classId must be paired with a matching state or the casts throw
 * ClassCastException. Some branches reset the state before the callback runs and others after,
 * which decides what the callback sees if it reads that state.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Session
import kotlin.jvm.internal.Lambda

class ChatScreenAction57(
    val onDeleteMessage: ((Any?) -> Unit)?,
    val deleteConfirmMessageId: MutableState<Any?>,
    val classId: Int
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Shorthand that fixes classId to 3, the branch that forwards a non-null Uri.
     */
    constructor(deleteConfirmMessageId: MutableState<Any?>, onDeleteMessage: ((Any?) -> Unit)?) :
        this(onDeleteMessage, deleteConfirmMessageId, 3)

    override fun invoke() = invokeAction()

    fun invokeAction() {
        when (classId) {
            0 -> {
                val value = deleteConfirmMessageId.value as String?
                deleteConfirmMessageId.value = null
                if (value != null && onDeleteMessage != null) {
                    onDeleteMessage.invoke(value)
                }
            }
            1 -> {
                if (!(deleteConfirmMessageId.value as String).isBlank()) {
                    // Only trimmed, non-blank text is sent; the field is then emptied to "".
                    onDeleteMessage!!.invoke((deleteConfirmMessageId.value as String).trim())
                    deleteConfirmMessageId.value = ""
                }
            }
            2 -> {
                val pos = (deleteConfirmMessageId.value as String).lastIndexOf("@")
                if (pos >= 0) {
                    // Replaces everything from the last @ onward, so "hi @jo" becomes "hi @all ";
                    // with no @ nothing changes and nothing is sent.
                    deleteConfirmMessageId.value = (deleteConfirmMessageId.value as String).substring(0, pos) + "@all "
                    onDeleteMessage?.invoke(deleteConfirmMessageId.value as String)
                }
            }
            3 -> {
                val uri = deleteConfirmMessageId.value as Uri?
                if (uri != null) {
                    onDeleteMessage!!.invoke(uri)
                }
            }
            4 -> {
                if (!(deleteConfirmMessageId.value as String).isBlank()) {
                    onDeleteMessage!!.invoke(deleteConfirmMessageId.value as String)
                }
            }
            5 -> {
                deleteConfirmMessageId.value = "ru"
                onDeleteMessage!!.invoke("ru")
            }
            6 -> {
                deleteConfirmMessageId.value = "en"
                onDeleteMessage!!.invoke("en")
            }
            7 -> {
                // Sets the flag to false and sends an empty string.
                deleteConfirmMessageId.value = false
                onDeleteMessage!!.invoke("")
            }
            8 -> {
                // The !! requires a selected session here; its id is sent before the selection is
                // cleared.
                val session = (deleteConfirmMessageId.value as Session?)!!
                onDeleteMessage!!.invoke(session.sessionId)
                deleteConfirmMessageId.value = null
            }
            9 -> {
                // Branches 9 to 14 each set the state to false, then pass their fixed integer to
                // the callback if one is set.
                deleteConfirmMessageId.value = false
                onDeleteMessage?.invoke(-1)
            }
            10 -> {
                deleteConfirmMessageId.value = false
                onDeleteMessage?.invoke(3600)
            }
            11 -> {
                deleteConfirmMessageId.value = false
                onDeleteMessage?.invoke(28800)
            }
            12 -> {
                deleteConfirmMessageId.value = false
                onDeleteMessage?.invoke(86400)
            }
            13 -> {
                deleteConfirmMessageId.value = false
                onDeleteMessage?.invoke(604800)
            }
            14 -> {
                deleteConfirmMessageId.value = false
                onDeleteMessage?.invoke(0)
            }
            15 -> {
                // Strip invite link prefixes, leaving the bare invite code
                val code = (deleteConfirmMessageId.value as String).trim()
                    .removePrefix("chat.example/join/")
                    .removePrefix("https://chat.example/join/")
                    .removePrefix("http://chat.example/join/")
                if (code.isNotBlank()) onDeleteMessage!!.invoke(code)
            }
            16 -> {
                // Sends only text of exactly six characters, such as "123456"; five or seven
                // characters do nothing.
                if ((deleteConfirmMessageId.value as String).length == 6) {
                    onDeleteMessage!!.invoke(deleteConfirmMessageId.value as String)
                    deleteConfirmMessageId.value = ""
                }
            }
            17 -> {
                if (!(deleteConfirmMessageId.value as String).isBlank()) {
                    onDeleteMessage!!.invoke(deleteConfirmMessageId.value as String)
                    deleteConfirmMessageId.value = ""
                }
            }
            18 -> {
                onDeleteMessage!!.invoke((deleteConfirmMessageId.value as Number).toInt())
                // Resets the state to -1 after sending the integer form of the stored number.
                deleteConfirmMessageId.value = -1
            }
            19 -> {
                onDeleteMessage!!.invoke(deleteConfirmMessageId.value as String)
            }
            else -> {
                // Any other classId sends the text unchanged and then empties it.
                onDeleteMessage!!.invoke(deleteConfirmMessageId.value as String)
                deleteConfirmMessageId.value = ""
            }
        }
    }
}
