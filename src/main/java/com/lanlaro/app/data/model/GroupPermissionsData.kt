/*
 * Gson wrapper that falls back to a new GroupPermissions with its default flags.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class GroupPermissionsData(
    @SerializedName("permissions") val permissions: GroupPermissions = GroupPermissions(),
)
