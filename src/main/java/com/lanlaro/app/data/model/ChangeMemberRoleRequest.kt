/*
 * Request body carrying a member's new role under the key role.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChangeMemberRoleRequest(
    @SerializedName("role") val role: String
)
