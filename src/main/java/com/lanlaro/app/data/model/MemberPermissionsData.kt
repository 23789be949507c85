/*
 * A member's group permissions and custom title, both null when the JSON leaves them out.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class MemberPermissionsData(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("permissions") val permissions: GroupPermissions? = null,
    @SerializedName("custom_title") val customTitle: String? = null
)
