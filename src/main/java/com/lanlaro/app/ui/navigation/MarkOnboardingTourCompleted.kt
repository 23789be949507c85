package com.lanlaro.app.ui.navigation

import com.lanlaro.app.data.api.ApiClient

/** Best-effort persist of the finished onboarding tour (user setting `onboarding_tour_completed`). */
suspend fun markOnboardingTourCompleted() {
    // Any failure is swallowed, so a failed save is never retried or reported here.
    try {
        ApiClient.chatApi.updateUserSettings(
            mapOf("onboarding_tour_completed" to true)
        )
    } catch (_: Exception) {
    }
}
