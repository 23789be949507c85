package com.lanlaro.app.viewmodel

import android.net.Uri

// Per-file upload progress callback of uploadAndSendMediaWithCaption: reports
// the fraction of the whole batch as (index + progress) / uris.size.
internal class UploadResProgress(private val bg: UploadDelegate, private val index: Int, private val uris: List<Uri>) : (Float) -> Unit {

    override fun invoke(progress: Float) {
        // Example: index 1 of 4 at 0.5 gives (1 + 0.5) / 4 = 0.375.
        bg._uploadProgress.value = (index + progress) / uris.size
    }
}
