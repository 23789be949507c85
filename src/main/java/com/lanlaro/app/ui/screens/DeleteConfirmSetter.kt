/*
 * Wraps one MutableState cell as a one-argument callback whose variant decides how the argument is
 * cast, checked and stored. Most variants store a String as it is, while others accept a Uri, a
 * VaultItemDto, or an Offset that only triggers writing true.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.lanlaro.app.data.api.VaultItemDto

// Several small lambdas share this class; variant selects which one runs.
class DeleteConfirmSetter(val showDeleteConfirm: MutableState<Any?>, val variant: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (this.variant) {
            0 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            1 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            2 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            // A null Uri leaves the cell unchanged.
            3 -> { val ds = this.showDeleteConfirm; val uri = p1 as Uri?; uri?.let { ds.value = it } }
            4 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            5 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            6 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            7 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            // Text longer than 128 characters is dropped rather than cut, so a 129-character input
            // keeps the previous value in place.
            8 -> { val ds = this.showDeleteConfirm; val text = p1 as String; if (text.length <= 128) { TOPIC_COLORS; ds.value = text } }
            9 -> { val ds = this.showDeleteConfirm; val text = p1 as String; TOPIC_COLORS; ds.value = text }
            10 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            11 -> { val ds = this.showDeleteConfirm; ds.value = p1 as String }
            // Takes at most eight digit characters: "1234" is stored, while "12a4" and a
            // nine-digit string are ignored; isDigit also accepts non-ASCII digits.
            12 -> { val ds = this.showDeleteConfirm; val digits = p1 as String; if (digits.length <= 8 && digits.all { c -> c.isDigit() }) ds.value = digits }
            13 -> { val ds = this.showDeleteConfirm; val item = p1 as VaultItemDto; ds.value = item }
            else -> { val ds = this.showDeleteConfirm; p1 as Offset; ds.value = true }
        }
    }
}
