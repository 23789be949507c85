/*
 * Body for creating a channel. Optional fields default to null and are left out of the JSON, and
 * the channel is private unless isPublic is set.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateChannelRequest(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("invite_link") val inviteLink: String? = null,
    @SerializedName("is_public") val isPublic: Boolean = false,
    @SerializedName("avatar_url") val avatarUrl: String? = null
)
