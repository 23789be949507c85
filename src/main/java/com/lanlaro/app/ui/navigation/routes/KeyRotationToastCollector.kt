/*
 * Pops one back stack entry for each keyRotationToast emission, ignoring its value, and suspends
 * for as long as collection runs.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController

import com.lanlaro.app.viewmodel.ChatViewModel

internal suspend fun collectKeyRotationToasts(
    chatViewModel: ChatViewModel,
    navController: NavController
) {
    chatViewModel.keyRotationToast.collect {
        navController.popBackStack()
    }
}
