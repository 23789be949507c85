/*
 * Describes the user's plan as Gson reads it, with storage usage and per-tier limits nested under
 * the current tier and trial flags.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * With no keys present, tier is "free" and the optional billing, expiry and trial-day fields stay
 * null.
 */
data class SubscriptionData(
    @SerializedName("tier")
    val tier: String = "free",
    @SerializedName("billing_period")
    val billingPeriod: String? = null,
    @SerializedName("expires_at")
    val expiresAt: String? = null,
    @SerializedName("is_trial")
    val isTrial: Boolean = false,
    @SerializedName("trial_used")
    val trialUsed: Boolean = false,
    @SerializedName("trial_days_remaining")
    val trialDaysRemaining: Int? = null,
    @SerializedName("storage")
    val storage: SubscriptionStorage = SubscriptionStorage(),
    @SerializedName("limits")
    val limits: SubscriptionLimits = SubscriptionLimits()
)
