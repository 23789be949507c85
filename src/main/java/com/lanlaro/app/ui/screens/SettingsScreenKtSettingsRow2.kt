/*
 * Stores the arguments for one of three settings-row composables and replays them on invoke. Each
 * public constructor fixes classId and the badge type, and invoke casts badge back to that type
 * before calling the chosen row.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// classId 0: SettingsRow、1: EncryptionRow、それ以外: ProfileSettingsRow を再コンポーズする
class SettingsScreenKtSettingsRow2 private constructor(
    val classId: Int,
    val icon: ImageVector,
    val iconColor: Color,
    val title: String,
    val value: String,
    val onClick: () -> Unit,
    val badge: Any?,
    val changed: Int,
    val default: Int
) {
    /**
     * Fixes classId 0, and badge is a nullable String that SettingsRow receives as is, so a null
     * badge reaches it unchanged.
     */
    constructor(
        icon: ImageVector,
        iconColor: Color,
        title: String,
        value: String,
        badge: String?,
        onClick: () -> Unit,
        changed: Int,
        default: Int
    ) : this(0, icon, iconColor, title, value, onClick, badge, changed, default)

    constructor(
        icon: ImageVector,
        iconColor: Color,
        title: String,
        value: String,
        onClick: () -> Unit,
        badge: @Composable () -> Unit,
        changed: Int,
        default: Int
    ) : this(1, icon, iconColor, title, value, onClick, badge, changed, default)

    /**
     * Fixes classId 2 and takes title and value before iconColor, unlike the classId 1 constructor
     * with the same types, so the two overloads keep distinct signatures.
     */
    constructor(
        icon: ImageVector,
        title: String,
        value: String,
        iconColor: Color,
        onClick: () -> Unit,
        badge: @Composable () -> Unit,
        changed: Int,
        default: Int
    ) : this(2, icon, iconColor, title, value, onClick, badge, changed, default)

    /**
     * The unchecked casts hold only because each classId was set by the constructor that accepted
     * the matching badge type.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> SettingsRow(icon, iconColor, title, value, badge as String?, onClick)
            1 -> EncryptionRow(icon, iconColor, title, value, onClick, badge as (@Composable () -> Unit))
            else -> ProfileSettingsRow(icon, title, value, iconColor, onClick, badge as (@Composable () -> Unit))
        }
    }
}
