/*
 * Gson model for an upload start reply: a session id and a chunk size defaulting to 5242880 (5 *
 * 1024 * 1024).
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class InitUploadData(
    @SerializedName("session_id")
    val sessionId: String = "",
    @SerializedName("chunk_size")
    val chunkSize: Long = 5242880L
)
