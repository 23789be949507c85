package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ─── Inline Keyboard ────────────────────────────────────────────────────────

data class InlineButton(
    @SerializedName("text")
    val text: String = "",
    @SerializedName("callback_data")
    val callbackData: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("web_app")
    val webApp: WebAppInfo? = null
)
