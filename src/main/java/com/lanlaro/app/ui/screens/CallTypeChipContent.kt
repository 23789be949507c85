@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Recomposition entry: [kind] 0 restarts CallTypeChip, any other value restarts LanguageOption. */
@Suppress("FunctionName")
internal class CallTypeChipContent(
	private val label: String,
	private val selected: Boolean,
	private val onClick: () -> Unit,
	private val changed: Int,
	private val kind: Int,
) : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, force: Int) {
		when (kind) {
			// Setting bit 0 of the changed flags makes the restarted composable run again rather
			// than skip. The force argument is not used.
			0 -> CallTypeChip(label, selected, onClick, composer, updateChangedFlags(changed or 1))
			else -> LanguageOption(label, selected, onClick, composer, updateChangedFlags(changed or 1))
		}
	}
}
