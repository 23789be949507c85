package com.lanlaro.app.data.api

/**
 * One event per PREMIUM_REQUIRED 403 response.
 */
data class PremiumUpgradeEvent(
    val hint: String?,
    val message: String?
)
