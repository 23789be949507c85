/*
 * Dispatches one-argument callbacks by classId: invoke(Any?) handles branches 0, 1, 2, 3 and 5 by
 * casting the argument, and sends every other classId to invoke(String). Instances with ids 1 and
 * 2 can share one state, where 1 stores the latest TextLayoutResult and 2 uses it to turn a touch
 * Offset into a character offset.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import com.lanlaro.app.data.model.CreateCallLinkRequest
import kotlin.jvm.internal.Lambda

class ChatScreenValueAction(
    val showAutoDeleteDialog: MutableState<Any?>,
    val onAutoDeleteChanged: ((Any?) -> Unit)?,
    val classId: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    constructor(onAutoDeleteChanged: ((Any?) -> Unit)?, showAutoDeleteDialog: MutableState<Any?>, classId: Int) :
        this(showAutoDeleteDialog, onAutoDeleteChanged, classId)

    /**
     * Handles the String-argument branches: 4, 7 and 8 call back before setting the state to
     * false, the fallback hides first, and 6 stores the text before sending it.
     */
    fun invoke(p1: String) {
        when (classId) {
            4 -> {
                onAutoDeleteChanged!!.invoke(p1)
                showAutoDeleteDialog.value = false
            }
            6 -> {
                showAutoDeleteDialog.value = p1
                onAutoDeleteChanged!!.invoke(p1)
            }
            7 -> {
                onAutoDeleteChanged!!.invoke(p1)
                showAutoDeleteDialog.value = false
            }
            8 -> {
                onAutoDeleteChanged!!.invoke(p1)
                showAutoDeleteDialog.value = false
            }
            else -> {
                showAutoDeleteDialog.value = false
                onAutoDeleteChanged!!.invoke(p1)
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                val intValue = (p1 as Number).toInt()
                showAutoDeleteDialog.value = false
                onAutoDeleteChanged!!.invoke(intValue)
            }
            1 -> {
                val value = (p1 as TextLayoutResult)
                showAutoDeleteDialog.value = value
                onAutoDeleteChanged!!.invoke(value)
            }
            2 -> {
                val position = p1 as Offset
                (showAutoDeleteDialog.value as TextLayoutResult?)?.let { layout ->
                    onAutoDeleteChanged!!.invoke(layout.multiParagraph.getOffsetForPosition(position))
                }
            }
            3 -> {
                val request = p1 as CreateCallLinkRequest
                onAutoDeleteChanged!!.invoke(request)
                showAutoDeleteDialog.value = false
            }
            5 -> {
                val uri = p1 as Uri?
                if (uri != null && onAutoDeleteChanged != null) {
                    // This branch only stores the picked Uri; it checks that a callback is set but
                    // does not call it.
                    showAutoDeleteDialog.value = uri
                }
            }
            else -> invoke(p1 as String)
        }
    }
}
