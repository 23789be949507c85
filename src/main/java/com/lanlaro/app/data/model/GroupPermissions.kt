/*
 * Gson model of a group's permission flags, each carried as an Int rather than a Boolean.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Absent keys take these defaults: 1 for messages, media, polls, stickers, link previews and
 * invites; 0 for changing info and pinning.
 */
data class GroupPermissions(
    @SerializedName("can_send_messages") val canSendMessages: Int = 1,
    @SerializedName("can_send_media") val canSendMedia: Int = 1,
    @SerializedName("can_send_polls") val canSendPolls: Int = 1,
    @SerializedName("can_send_stickers") val canSendStickers: Int = 1,
    @SerializedName("can_add_link_previews") val canAddLinkPreviews: Int = 1,
    @SerializedName("can_change_info") val canChangeInfo: Int = 0,
    @SerializedName("can_invite_users") val canInviteUsers: Int = 1,
    @SerializedName("can_pin_messages") val canPinMessages: Int = 0,
)
