/*
 * Gson wrapper for a group member list, empty when the key is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class GroupMembersData(
    @SerializedName("members") val members: List<GroupMember> = emptyList(),
)
