package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * amount is signed: credits spent are negative.
 */
data class CreditTransaction(
    @SerializedName("id") val id: String = "",
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
