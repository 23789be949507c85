/*
 * Shows the avatar-size error text in the given snackbar host, suspending until the snackbar is
 * dismissed.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.ai7talk.app.debug.R

internal suspend fun avatarSizeErrorSnackbar(snackbarHostState: SnackbarHostState, context: Context) {
    snackbarHostState.showSnackbar(context.getString(R.string.avatar_error_size))
}
