/*
 * Gson-mapped record of one encrypted key body that a sender posted to a room, tagged with an
 * integer key index and a creation timestamp string.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class FrameKeyRecord(
    @SerializedName("id") val id: String = "",
    @SerializedName("room_id") val roomId: String = "",
    @SerializedName("sender_id") val senderId: String = "",
    @SerializedName("encrypted_body") val encryptedBody: String = "",
    @SerializedName("key_index") val keyIndex: Int = 0,
    @SerializedName("created_at") val createdAt: String = ""
)
