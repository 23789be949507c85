/*
 * Holds the badge arguments and, when invoked from composition, draws PremiumBadge with the stored
 * tier, label flag and modifier.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Recomposition lambda for premium badge. */
class PremiumBadgeContent(
    val tier: String,
    val showLabel: Boolean,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        PremiumBadge(tier, showLabel, modifier)
    }
}
