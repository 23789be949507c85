package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/** 密钥导出数据 */
data class KeyExportData(
    @SerializedName("encrypted_bundle") val encryptedBundle: String = "",
    @SerializedName("salt") val salt: String = "",
)
