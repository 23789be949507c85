/*
 * Captures every argument of one StatusScreen call so the same screen can be composed again later
 * from a stored composable that takes no arguments.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanlaro.app.data.model.StatusUser
import com.lanlaro.app.data.model.UserStatus

/**
 * The lists and callbacks are kept as loosely typed values and only get their real types back in
 * the call below.
 */
class StatusScreenContent(
    val contactStatuses: List<Any?>,
    val myStatuses: List<Any?>,
    val isLoading: Boolean,
    val currentUserId: String,
    val currentUserName: String,
    val currentUserAvatarUrl: String,
    val onPostStatus: Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
    val onDeleteStatus: Function1<Any?, Unit>,
    val onViewStatus: Function1<Any?, Unit>,
    val onBack: Function0<Unit>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) : @Composable () -> Unit {
    // The compose compiler passes the composer and the change flags itself; the captured masks
    // are not needed to call StatusScreen again with the same arguments.
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // These casts are unchecked, so a list with the wrong element type or a callback with
        // other parameter types passes here and fails only where an element is read or the
        // callback is called.
        StatusScreen(
            contactStatuses = contactStatuses as List<StatusUser>,
            myStatuses = myStatuses as List<UserStatus>,
            isLoading = isLoading,
            currentUserId = currentUserId,
            currentUserName = currentUserName,
            currentUserAvatarUrl = currentUserAvatarUrl,
            onPostStatus = onPostStatus as (String, String, String, String?, Boolean) -> Unit,
            onDeleteStatus = onDeleteStatus as (String) -> Unit,
            onViewStatus = onViewStatus as (String) -> Unit,
            onBack = onBack,
            modifier = modifier,
        )
    }
}
