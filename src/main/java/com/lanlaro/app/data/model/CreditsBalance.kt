/*
 * Gson model of the credit balance. A missing value reads as 0.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreditsBalance(
    @SerializedName("balance") val balance: Int = 0
)
