/*
 * Builds a new MutableState seeded from the user: field 0 is bio, 1 is display name, and any other
 * value is username. It holds an empty string when the user or the field is null.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.lanlaro.app.data.model.User

internal class ProfileEditUserFieldState(
    private val user: User?,
    private val field: Int
) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf(when (field) {
            0 -> user?.bio ?: ""
            1 -> user?.displayName ?: ""
            else -> user?.username ?: ""
        })
    }
}
