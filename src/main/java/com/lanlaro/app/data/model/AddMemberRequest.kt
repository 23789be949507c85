/*
 * Request body carrying a single user id, serialized under the JSON key "user_id".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AddMemberRequest(
    @SerializedName("user_id") val userId: String
)
