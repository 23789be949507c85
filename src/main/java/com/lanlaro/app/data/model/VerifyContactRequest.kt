/*
 * Carries a single user id, serialized under the user_id key.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class VerifyContactRequest(
    @SerializedName("user_id") val userId: String
)
