/*
 * Sets loading and sends the edited fields through the repository on the IO dispatcher. On success
 * it replaces the user in the state and writes the returned fields to the "mars_user_profile"
 * preferences. On error it stores the message. Both branches clear loading.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.updateProfile
import android.content.Context

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Updates the profile and mirrors the result into AuthState and the stored profile.
suspend fun AuthViewModel.updateProfile(displayName: String, bio: String?, email: String?, username: String?) {
    // Resets the error before the request so an old failure does not show during the new attempt.
    _state.value = _state.value.copy(isLoading = true, error = null)
    val result = withContext(Dispatchers.IO) {
        repository.updateProfile(displayName, bio, email, username)
    }
    if (result is ApiResult.Success) {
        _state.value = _state.value.copy(
            isLoading = false,
            user = result.data,
            error = null
        )
        // Persist the updated profile to SharedPreferences too
        val ctx = MarsApplication.appContext
        // With no application context, only the in-memory state is updated and nothing is written
        // to preferences.
        if (ctx != null) {
            val prefs = ctx.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE)
            // The write uses apply, so it is asynchronous. For SharedPreferences, a null string
            // value removes that key rather than storing an empty entry.
            prefs?.edit()
                ?.putString("user_id", result.data.id)
                ?.putString("username", result.data.username)
                ?.putString("display_name", result.data.displayName)
                ?.putString("bio", result.data.bio)
                ?.putString("avatar_url", result.data.avatarUrl)
                ?.putString("email", result.data.email)

                ?.apply()
        }
    } else if (result is ApiResult.Error) {
        _state.value = _state.value.copy(
            isLoading = false,
            error = result.message
        )
    }
}
