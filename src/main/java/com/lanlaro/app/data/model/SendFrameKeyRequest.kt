/*
 * Request body that Gson writes as encrypted_body and key_index, where keyIndex defaults to 0.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SendFrameKeyRequest(
    @SerializedName("encrypted_body") val encryptedBody: String,
    @SerializedName("key_index")      val keyIndex: Int = 0,
)
