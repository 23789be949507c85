/*
 * Renders four Compose text buttons for the battery dialog, and each one builds a new action
 * object from the same activity and dialog state to use as its onClick. The yes and no buttons set
 * the battery-optimization flag, the permission and no-thanks buttons set the autostart flag, and
 * all four close the dialog.
 */
package com.lanlaro.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

class BatteryDialogButtons(
    private val activity: MainActivity,
    private val showBatteryDialog: MutableState<Boolean>
) {
    @Composable
    fun batteryIgnoreButton() {
        TextButton(onClick = BatteryIgnoreAction(activity, showBatteryDialog)) { Text(stringResource(R.string.btn_yes)) }
    }

    @Composable
    fun batteryAskedButton() {
        TextButton(onClick = BatteryAskedAction(activity, showBatteryDialog)) { Text(stringResource(R.string.btn_no)) }
    }

    @Composable
    fun autostartFallbackButton() {
        TextButton(onClick = AutostartFallbackAction(activity, showBatteryDialog)) { Text(stringResource(R.string.btn_permission)) }
    }

    @Composable
    fun autostartAskedButton() {
        TextButton(onClick = AutostartAskedAction(activity, showBatteryDialog)) { Text(stringResource(R.string.btn_no_thanks)) }
    }
}
