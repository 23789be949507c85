package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Holds every StatusScreen argument so the same call can be run again with identical inputs when
 * it is restarted.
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
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // p1 must be the Composer, and p2 is ignored. The lowest bit of changed is set before the
        // call, and default is passed through unchanged.
        StatusScreen(
            contactStatuses = contactStatuses,
            myStatuses = myStatuses,
            isLoading = isLoading,
            currentUserId = currentUserId,
            currentUserName = currentUserName,
            currentUserAvatarUrl = currentUserAvatarUrl,
            onPostStatus = onPostStatus,
            onDeleteStatus = onDeleteStatus,
            onViewStatus = onViewStatus,
            onBack = onBack,
            modifier = modifier,
            composer = p1 as Composer,
            changed = updateChangedFlags(changed or 1),
            changed1 = updateChangedFlags(changed1),
            default = default,
        )
    }
}
