/*
 * Maps an integer kind to a fixed value and assigns it to a shared MutableState<Any?>. One class
 * can therefore serve as many no-argument callbacks, each setting a boolean, null, an empty list
 * or a call-type string.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

/** Writes the value selected by [kind] into [showCreateDialog]. */
@Suppress("FunctionName")
internal class ResetCreateDialogState(
	private val showCreateDialog: MutableState<Any?>,
	private val kind: Int,
) : Function0<Unit> {
	override fun invoke() {
		// Kinds 0 to 28 each have a fixed value, and any other kind, such as 29 or -1, sets true.
		when (kind) {
			0 -> showCreateDialog.value = false
			1 -> showCreateDialog.value = null
			2 -> showCreateDialog.value = null
			// Kind 3 stores a list rather than a boolean, so readers must check the type before
			// casting.
			3 -> showCreateDialog.value = emptyList<Any?>()
			4 -> showCreateDialog.value = true
			5 -> showCreateDialog.value = false
			6 -> showCreateDialog.value = true
			7 -> showCreateDialog.value = true
			8 -> showCreateDialog.value = false
			9 -> showCreateDialog.value = false
			10 -> showCreateDialog.value = null
			11 -> showCreateDialog.value = true
			12 -> showCreateDialog.value = null
			13 -> showCreateDialog.value = null
			// Kinds 14 and 15 store the call-type strings instead of a flag.
			14 -> showCreateDialog.value = "video"
			15 -> showCreateDialog.value = "voice"
			16 -> showCreateDialog.value = false
			17 -> showCreateDialog.value = false
			18 -> showCreateDialog.value = false
			19 -> showCreateDialog.value = false
			20 -> showCreateDialog.value = false
			21 -> showCreateDialog.value = false
			22 -> showCreateDialog.value = false
			23 -> showCreateDialog.value = null
			24 -> showCreateDialog.value = null
			25 -> showCreateDialog.value = false
			26 -> showCreateDialog.value = true
			27 -> showCreateDialog.value = true
			28 -> showCreateDialog.value = false
			else -> showCreateDialog.value = true
		}
	}
}
