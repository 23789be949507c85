/*
 * Bundles the state and callbacks for NewChannelScreen, and its composable invoke operator renders
 * that screen with them. It implements no function type, so it is called through that operator.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.Composable

private class NewChannelScreenLambda(
    val isCreating: Boolean,
    val error: String?,
    val onUploadAvatar: (Uri, (String?) -> Unit) -> Unit,
    val onCreate: Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
    val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        NewChannelScreen(isCreating, error, onUploadAvatar, onCreate, onBack)
    }
}
