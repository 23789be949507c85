package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

/** Recomposition entry: [kind] 0 restarts CallTypeChip, any other value restarts LanguageOption. */
@Suppress("FunctionName")
internal class CallTypeChipContent(
	private val label: String,
	private val selected: Boolean,
	private val onClick: () -> Unit,
	private val kind: Int,
) {
	@Composable
	operator fun invoke() {
		when (kind) {
			0 -> CallTypeChip(label, selected, onClick)
			else -> LanguageOption(label, selected, onClick)
		}
	}
}
