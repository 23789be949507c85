/*
 * Verification status from the server. A missing flag reads as not verified, and verifiedAt stays
 * null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CheckVerificationData(
    @SerializedName("is_verified") val isVerified: Boolean = false,
    @SerializedName("verified_at") val verifiedAt: String? = null
)
