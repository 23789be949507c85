/*
 * Requests a random avatar from the repository and reflects the outcome in the view model's state,
 * raising the loading flag for the call's duration.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.randomAvatar
import android.content.Context
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

suspend fun randomAvatar(m: AuthViewModel) {
    m._state.value = m._state.value.copy(isLoading = true, error = null)
    val result = m.repository.randomAvatar()
    when (result) {
        is ApiResult.Success -> {
            // Success replaces the whole user with the returned one, while the error branch keeps
            // the current user and only sets the message.
            m._state.value = m._state.value.copy(
                isLoading = false, error = null,
                user = result.data,
            )
            // Keep the cached profile's avatar in sync
            MarsApplication.appContext?.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE)
                ?.edit()?.putString("avatar_url", result.data.avatarUrl ?: "")?.apply()
        }
        is ApiResult.Error ->
            m._state.value = m._state.value.copy(
                isLoading = false, error = result.message,
            )
    }
}
