/*
 * Runs when Save is pressed: it checks a changed username, marks a save as pending, sends the
 * edited fields through onUpdateProfile and clears hasChanges. A failed check writes a message to
 * usernameError and stops before anything is sent.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R

internal class ProfileEditSaveAction(
    private val origUsername: String,
    private val context: Context,
    private val onUpdateProfile: (String?, String?, String?) -> Unit,
    private val editUsername: MutableState<String>,
    private val usernameError: MutableState<String>,
    private val pendingProfileSave: MutableState<Boolean>,
    private val displayName: MutableState<String>,
    private val bio: MutableState<String>,
    private val hasChanges: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Only a changed username is checked, and length is tested first, so "a!" gets the length
        // error, not the characters error.
        if (editUsername.value != origUsername) {
            if (editUsername.value.length < 3 || editUsername.value.length > 32) {
                usernameError.value = context.getString(R.string.username_invalid_length)
                return
            }
            // Allowed characters are ASCII letters, digits and underscore; "a-b" fails here.
            if (!editUsername.value.matches(Regex("^[a-zA-Z0-9_]+$"))) {
                usernameError.value = context.getString(R.string.username_invalid_chars)
                return
            }
        }
        // The flag is set before the callback, so the load-end handling can tell this save apart
        // from other loads.
        pendingProfileSave.value = true
        // A blank display name or bio is sent as null, and so is an unchanged username.
        onUpdateProfile(
            displayName.value.takeIf { it.isNotBlank() },
            bio.value.takeIf { it.isNotBlank() },
            if (editUsername.value != origUsername) editUsername.value else null
        )
        hasChanges.value = false
    }
}
