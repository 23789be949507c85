package com.lanlaro.app.ui.components

import com.lanlaro.app.crypto.DmAesMode

/**
 * True when a chat-list preview still holds an encrypted body (a DM AES envelope or an E2E JSON
 * payload with ciphertext and iv) instead of readable text.
 */
fun looksLikeEncryptedPreview(text: String): Boolean {
    val t = text.trim()
    return DmAesMode.isAesEnvelope(t) ||
        (t.startsWith("{") && ("\"ciphertext\"" in t || "\"ct\"" in t) && "\"iv\"" in t)
}

/**
 * True when a message's content is the attachment's own JSON (a media message sent without a
 * caption carries its file's `file_id` and `url` there) rather than a caption.
 */
fun isAttachmentMetadataJson(text: String): Boolean {
    val t = text.trim()
    return t.startsWith("{") && t.endsWith("}") && "\"file_id\"" in t
}
