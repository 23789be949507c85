/*
 * Request body naming one user by id, serialized under the JSON key "user_id".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AddContactRequest(
    @SerializedName("user_id") val userId: String
)
