package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Request body for sending a message.
 */
data class SendMessageRequest(
    @SerializedName("content") val content: String? = null,
    @SerializedName("encrypted_body") val encryptedBody: String? = null,
    @SerializedName("type") val type: String = "text",
    @SerializedName("reply_to_id") val replyToId: String? = null,
    @SerializedName("scheduled_at") val scheduledAt: String? = null,
    // Các file đã upload gửi kèm tin: một file (`file_id`) hoặc danh sách (`file_ids`).
    @SerializedName("file_id") val fileId: String? = null,
    @SerializedName("file_ids") val fileIds: List<String>? = null,
    // Topic (trong group).
    @SerializedName("topic_id") val topicId: String? = null,
    // Ảnh/video xem một lần.
    @SerializedName("view_once") val viewOnce: Boolean? = null,
    // Trong nhóm, true => gửi dưới tên nhóm.
    @SerializedName("post_as_group") val postAsGroup: Boolean? = null,
    // Mã loại nội dung của tin.
    @SerializedName("content_type") val contentType: Int? = null,
    // Video tròn; file đính kèm vẫn qua fileIds như video thường.
    @SerializedName("is_video_note") val isVideoNote: Boolean? = null,
    // Nội dung mã hoá theo từng thiết bị: deviceId → envelope.
    @SerializedName("device_encrypted_bodies") val deviceEncryptedBodies: Map<String, DeviceEnvelope>? = null,
    // Khoá idempotency do client sinh cho mỗi lượt gửi, giữ nguyên khi gửi lại.
    @SerializedName("client_msg_id") val clientMsgId: String? = null,
    // Gửi im lặng: người nhận không có thông báo.
    @SerializedName("silent") val silent: Boolean? = null,
)
