/*
 * Holds one fixed set of settings-screen inputs and hands them to SettingsScreen when the instance
 * is called from a composable context. The inputs are a subscription state, a nullable user, a
 * loading flag, a nullable error, twenty-one callbacks and a modifier. All are read-only
 * properties set at construction. To show a different loading flag, error or user, build a new
 * instance.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanlaro.app.data.model.User
import com.lanlaro.app.viewmodel.AuthViewModel
import java.io.File

/**
 * The constructor takes all 26 values with no defaults. Most callbacks share the type () -> Unit,
 * so a positional call with two of them swapped still compiles, and each would then fire the
 * other's action.
 */
class SettingsScreen24(val subscriptionState: AuthViewModel.SubscriptionState, val user: User?, val isLoading: Boolean, val error: String?, val onUpdateProfile: (String?, File?) -> Unit, val onLogout: () -> Unit, val onBack: () -> Unit, val onProfileClick: () -> Unit, val onAppearanceClick: () -> Unit, val onAccountClick: () -> Unit, val onSwitchAccountClick: () -> Unit, val onPasswordClick: () -> Unit, val onPrivacyClick: () -> Unit, val onEncryptionClick: () -> Unit, val onNotificationsClick: () -> Unit, val onDataStorageClick: () -> Unit, val onDevicesClick: () -> Unit, val onHelpClick: () -> Unit, val onSupportClick: () -> Unit, val onBugReport: () -> Unit, val onAboutClick: () -> Unit, val onCheckUpdate: () -> Unit, val onDownloadApk: () -> Unit, val onShareApk: () -> Unit, val onPremiumClick: () -> Unit, val modifier: Modifier) {
    /**
     * Each call renders SettingsScreen from the stored fields only.
     */
    @Composable
    operator fun invoke() {

        // Every argument here is passed by name, so reordering the constructor leaves this call
        // correct. A renamed SettingsScreen parameter fails to compile here.
        SettingsScreen(
            subscriptionState = subscriptionState,
            user = user,
            isLoading = isLoading,
            error = error,
            onUpdateProfile = onUpdateProfile,
            onLogout = onLogout,
            onBack = onBack,
            onProfileClick = onProfileClick,
            onAppearanceClick = onAppearanceClick,
            onAccountClick = onAccountClick,
            onSwitchAccountClick = onSwitchAccountClick,
            onPasswordClick = onPasswordClick,
            onPrivacyClick = onPrivacyClick,
            onEncryptionClick = onEncryptionClick,
            onNotificationsClick = onNotificationsClick,
            onDataStorageClick = onDataStorageClick,
            onDevicesClick = onDevicesClick,
            onHelpClick = onHelpClick,
            onSupportClick = onSupportClick,
            onBugReport = onBugReport,
            onAboutClick = onAboutClick,
            onCheckUpdate = onCheckUpdate,
            onDownloadApk = onDownloadApk,
            onShareApk = onShareApk,
            onPremiumClick = onPremiumClick,
            modifier = modifier
        )
    }

}
