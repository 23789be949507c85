/*
 * Fetches the user profile, puts it into _state.user and caches id, username, display name, bio,
 * avatar URL and email in the mars_user_profile SharedPreferences file. A failed request changes
 * nothing.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.getProfile
import android.content.Context
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

suspend fun AuthViewModel.loadProfileBody() {
    when (val result = repository.getProfile()) {
        is ApiResult.Success -> {
            _state.value = _state.value.copy(user = result.data)
            // Cache profile fields in SharedPreferences
            val ctx = MarsApplication.appContext ?: return
            // Without an application context the state is still updated but the cache is skipped.
            // apply() writes the preferences asynchronously.
            ctx.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE)
                .edit()
                .putString("user_id", result.data.id)
                .putString("username",    result.data.username)
                .putString("display_name", result.data.displayName)
                .putString("bio",         result.data.bio)
                .putString("avatar_url",  result.data.avatarUrl)
                .putString("email",       result.data.email)
                .apply()
        }
        else -> { }
    }
}
