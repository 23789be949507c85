package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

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
    private val onCreate: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int) :
    (Composer, Int) -> Unit {
        /**
         * Passes every stored argument to GroupDetailsStep, together with the given composer. The
         * incoming Int is unused. The first changed value gets its lowest bit set, and both
         * changed values go through updateChangedFlags; default is passed unchanged.
         */
        override operator fun invoke(p1 : Composer, p2Int : Int): Unit =
            GroupDetailsStep(groupName, onGroupNameChange, description, onDescriptionChange, isPublic, onIsPublicChange, publicUsername, onPublicUsernameChange, usernameValid, selectedContacts, isCreating, isUploadingAvatar, error, avatarUri, onPickAvatar, onBack, onCreate, p1, updateChangedFlags(changed or 1), updateChangedFlags(changed1), default)
    }
