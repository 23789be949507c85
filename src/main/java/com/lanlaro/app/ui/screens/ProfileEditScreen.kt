/*
 * Edits the signed-in user's profile from the AuthViewModel state collected here. The name, bio
 * and username fields are remembered per user id and handed with the error and flag states to
 * ProfileEditScreenContent. That builder returns a function of the Scaffold padding. An avatar
 * moves from the image picker through AvatarPickedHandler into cropImageUri, then through
 * AvatarCropDialog to uploadAvatar. A LaunchedEffect on isLoading passes previousLoading and
 * pendingProfileSave to profileEditSaveEffect, which decides between onSaved and a snackbar.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.AvatarCropDialog
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.deleteAvatarFlow
import com.lanlaro.app.viewmodel.randomAvatar
import com.lanlaro.app.viewmodel.updateProfile as saveProfile
import com.lanlaro.app.viewmodel.uploadAvatar
import kotlinx.coroutines.launch

/**
 * Edits my display name, bio, username and avatar through the AuthViewModel. The requests run in
 * the view model's scope, so leaving the screen does not cancel them; a profile save started here
 * that ends without error calls onSaved.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileEditScreen(
    authViewModel: AuthViewModel,
    onBack: () -> Unit = ProfileEditNoOpA,
    onSaved: () -> Unit = ProfileEditNoOpB
) {
    // Collection pauses while the screen's lifecycle is below STARTED, so no updates arrive in the
    // background.
    val state by authViewModel.state.collectAsStateWithLifecycle()
    val user = state.user
    val context = LocalContext.current
    val snackbarScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the user id, so the fields are rebuilt when the user changes, including when the
    // first user arrives after null. The kind number selects which field ProfileEditUserFieldState
    // reads.
    val displayName = remember(user?.id, calculation = ProfileEditUserFieldState(user, 1))
    val bio = remember(user?.id, calculation = ProfileEditUserFieldState(user, 0))
    val editUsername = remember(user?.id, calculation = ProfileEditUserFieldState(user, 2))
    // Not remembered: it follows the latest state on every recomposition and serves as the
    // baseline the edited username is compared with.
    val origUsername = user?.username ?: ""
    val usernameError = remember { mutableStateOf("") }
    val hasChanges = remember { mutableStateOf(false) }
    val pendingProfileSave = remember { mutableStateOf(false) }
    // Holds the last seen isLoading so the effect below can tell a loading phase that just ended
    // from one that just began.
    val previousLoading = remember { mutableStateOf(false) }
    val snackbarIsError = remember { mutableStateOf(false) }
    val showRemoveAvatarDialog = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()

    // The third argument is always null here, which leaves the email untouched; the email update
    // below fills that slot.
    val onUpdateProfile: (String?, String?, String?) -> Unit = { name, newBio, username ->
        authViewModel.viewModelScope.launch {
            // A blank name is sent as the current one; a null bio or username leaves it unchanged.
            authViewModel.saveProfile(name ?: user?.displayName ?: "", newBio, null, username)
        }
    }
    // A picked image is checked (format, 5 MB, 100x100), cropped to the avatar circle, then uploaded.
    val cropImageUri = remember { mutableStateOf<Uri?>(null) }
    // Only JPEG, PNG and WebP are accepted. The handler either reports a snackbar error or sets
    // cropImageUri.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        AvatarPickedHandler(context, setOf("image/jpeg", "image/png", "image/webp"), snackbarScope, snackbarIsError, snackbarHostState, cropImageUri)
    )
    // The crop dialog exists only while a URI is set; clearing the URI on dismiss or confirm
    // removes it.
    cropImageUri.value?.let { uri ->
        AvatarCropDialog(uri, onDismiss = { cropImageUri.value = null }) { bytes, mimeType ->
            cropImageUri.value = null
            authViewModel.viewModelScope.launch { authViewModel.uploadAvatar(bytes, mimeType) }
        }
    }

    // Each end of a loading phase is judged once: a save from this screen leaves it, other loads
    // show the "saved" snackbar.
    LaunchedEffect(state.isLoading) {
        // Runs again on every change of isLoading, and each run sees the new loading flag and the
        // current error.
        profileEditSaveEffect(
            state.isLoading, state.error, onSaved, snackbarScope, previousLoading,
            pendingProfileSave, snackbarIsError, snackbarHostState, context
        )
    }

    // The snackbar host uses the state that the picker handler and the save effect post to.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.edit_profile)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        ProfileEditScreenContent(
            scrollState = scrollState,
            onRandomAvatar = { authViewModel.viewModelScope.launch { randomAvatar(authViewModel) } },
            showRemoveAvatarDialog = showRemoveAvatarDialog,
            user = user,
            // A new email is saved with the current name; bio and username stay unchanged.
            onUpdateEmail = { email ->
                authViewModel.viewModelScope.launch { authViewModel.saveProfile(user?.displayName ?: "", null, email, null) }
            },
            error = state.error,
            isLoading = state.isLoading,
            imagePickerLauncher = imagePickerLauncher,
            onDeleteAvatar = { authViewModel.viewModelScope.launch { authViewModel.deleteAvatarFlow() } },
            displayName = displayName,
            hasChanges = hasChanges,
            bio = bio,
            editUsername = editUsername,
            usernameError = usernameError,
            origUsername = origUsername,
            context = context,
            onUpdateProfile = onUpdateProfile,
            pendingProfileSave = pendingProfileSave
        )(padding)
    }
}
