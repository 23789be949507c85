package com.lanlaro.app.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Click actions of the pickers that hand a launcher on; kind 3 opens the image picker of the
 * new-channel avatar.
 */
internal class RegisterScreenLambda(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            3 -> (launcher as ManagedActivityResultLauncher<String, *>).launch("image/*")
        }
    }
}
