/*
 * Reports whether a contact is verified, with the user id it refers to.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class VerifyContactData(
    @SerializedName("verified") val verified: Boolean = false,
    @SerializedName("user_id") val userId: String = ""
)
