package com.lanlaro.app.data.repository

/** Progress (0..1) of the upload behind the optimistic message [clientMessageId]. */
data class UploadProgress(val clientMessageId: String, val progress: Float)
