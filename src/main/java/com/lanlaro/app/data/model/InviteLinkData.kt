package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ─── Join by Link ────────────────────────────────────────────────────────────

data class InviteLinkData(
    @SerializedName("invite_link")
    val inviteLink: String? = null,
    @SerializedName("message")
    val message: String? = null
)
