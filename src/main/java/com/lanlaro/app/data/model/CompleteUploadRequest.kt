/*
 * Body that completes an upload. viewOnce defaults to false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CompleteUploadRequest(
    @SerializedName("view_once") val viewOnce: Boolean = false
)
