/*
 * Stores a group-details form's values and change callbacks, and when invoked as a composable it
 * renders GroupDetailsStep with them. Edits reach the caller only through the on...Change and
 * onPickAvatar callbacks. The fields are immutable vals, so showing a changed groupName or error
 * needs a new instance.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.Composable

/**
 * The parameter order must match GroupDetailsStep's parameter order, because invoke passes every
 * value positionally without names.
 */
class GroupDetailsStep5(
    private val groupName: String,
    private val onGroupNameChange: (String) -> Unit,
    private val description: String,
    private val onDescriptionChange: (String) -> Unit,
    private val isPublic: Boolean,
    private val onIsPublicChange: (Boolean) -> Unit,
    private val publicUsername: String,
    private val onPublicUsernameChange: (String) -> Unit,
    private val usernameValid: Boolean,
    private val selectedContacts: List<Any>,
    private val isCreating: Boolean,
    private val isUploadingAvatar: Boolean,
    private val error: String?,
    private val avatarUri: Uri?,
    private val onPickAvatar: (Uri?) -> Unit,
    private val onBack: () -> Unit,
    private val onCreate: () -> Unit) :
    @Composable () -> Unit {
        /**
         * Passes every stored argument to GroupDetailsStep.
         */
        @Composable
        override operator fun invoke(): Unit =
            GroupDetailsStep(groupName, onGroupNameChange, description, onDescriptionChange, isPublic, onIsPublicChange, publicUsername, onPublicUsernameChange, usernameValid, selectedContacts, isCreating, isUploadingAvatar, error, avatarUri, onPickAvatar, onBack, onCreate)
    }
