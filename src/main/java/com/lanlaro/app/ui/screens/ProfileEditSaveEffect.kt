package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

/** Reacts to the end of a loading phase in [ProfileEditScreen]. */
internal fun profileEditSaveEffect(
    isLoading: Boolean,
    error: String?,
    onBack: () -> Unit,
    coroutineScopeSnackbar: kotlinx.coroutines.CoroutineScope,
    previousLoading: MutableState<Boolean>,
    pendingProfileSave: MutableState<Boolean>,
    snackbarIsError: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // A profile save started from this screen finished without error: leave the screen.
    if (previousLoading.value && !isLoading && error == null && pendingProfileSave.value) {
        // Cleared before onBack, so the snackbar branch below also runs for this same transition.
        pendingProfileSave.value = false
        onBack()
    }
    // A profile save failed: stay on the screen.
    if (previousLoading.value && !isLoading && error != null && pendingProfileSave.value) {
        pendingProfileSave.value = false
    }

    // Any other successful load end (or one just handled above) shows the "saved" snackbar.
    if (previousLoading.value && !isLoading && error == null && !pendingProfileSave.value) {
        snackbarIsError.value = false
        coroutineScopeSnackbar.launch { saveSnackbarEffect(snackbarHostState, context) }
    }
    // Stored last so every branch compares against the previous call's value; a true-to-false
    // change is handled once.
    previousLoading.value = isLoading
}
