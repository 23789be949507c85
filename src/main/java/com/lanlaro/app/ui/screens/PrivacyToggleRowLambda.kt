/*
 * Returns a composable lambda that renders PrivacyToggleRow with the captured title, subtitle,
 * checked state and change callback.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

private fun PrivacyToggleRowLambda(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit): @Composable () -> Unit {
    return { PrivacyToggleRow(title, subtitle, checked, onCheckedChange) }
}
