/*
 * Uploads an avatar, then stores the returned user and its avatar URL locally, or records the
 * error; loading ends either way.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.uploadAvatar
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

/** Upload avatar image and sync to local storage. */
suspend fun AuthViewModel.uploadAvatar(imageBytes: ByteArray, mimeType: String) {
    // Clears any earlier error so it doesn't show during this upload.
    _state.value = _state.value.copy(isLoading = true, error = null)
    when (val result = repository.uploadAvatar(mimeType = mimeType, imageBytes = imageBytes)) {
        is ApiResult.Success -> {
            // The preference write below is skipped silently when no app context exists.
            _state.value = _state.value.copy(user = result.data, isLoading = false, error = null)
            // Sync avatar to local SharedPreferences
            MarsApplication.appContext
                ?.getSharedPreferences("mars_user_profile", android.content.Context.MODE_PRIVATE)
                ?.edit()
                ?.putString("avatar_url", result.data.avatarUrl)
                ?.apply()
        }
        is ApiResult.Error -> _state.value = _state.value.copy(isLoading = false, error = result.message)
    }
}
