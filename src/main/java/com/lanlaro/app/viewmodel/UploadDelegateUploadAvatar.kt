/*
 * Uploads an avatar image and passes its URL to onResult, or null on any error, so the caller
 * never sees the error text.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.net.Uri
import com.lanlaro.app.data.repository.ApiResult

internal suspend fun UploadDelegate.uploadAvatar(
    context: Context,
    uri: Uri,
    onResult: (String?) -> Unit
) {
    when (val result = repository.uploadFile(context, uri)) {
        is ApiResult.Success -> onResult(result.data.url)
        is ApiResult.Error -> onResult(null)
    }
}
