/*
 * Private composable wrapper that passes all seven of its arguments, in the same order, straight
 * to PrivacySettingsScreen and adds no state or logic of its own.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun PrivacySettingsScreenContent(
    blockedUserCount: Int,
    readReceiptsEnabled: Boolean,
    onReadReceiptsChanged: (Boolean) -> Unit,
    onBack: () -> Unit,
    onBlockedUsersClick: () -> Unit,
    settingsSyncKey: Set<String>,
    onSettingChanged: (String, Any) -> Unit
) = PrivacySettingsScreen(
    blockedUserCount,
    readReceiptsEnabled,
    onReadReceiptsChanged,
    onBack,
    onBlockedUsersClick,
    settingsSyncKey,
    onSettingChanged
)
