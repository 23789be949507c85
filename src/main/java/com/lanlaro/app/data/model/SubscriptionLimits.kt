/*
 * Groups the size limits of the free, plus and teams tiers, each read from its own nested JSON
 * object.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SubscriptionLimits(
    @SerializedName("free")
    val free: SubscriptionTierLimits = SubscriptionTierLimits(),
    @SerializedName("plus")
    val plus: SubscriptionTierLimits = SubscriptionTierLimits(),
    @SerializedName("teams")
    val teams: SubscriptionTierLimits = SubscriptionTierLimits()
)
