package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.deleteAvatarFlow
import com.lanlaro.app.viewmodel.randomAvatar
import com.lanlaro.app.viewmodel.updateProfile as saveProfile
import com.lanlaro.app.viewmodel.uploadAvatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edits my display name, bio, username and avatar through the AuthViewModel. The requests run in
 * the view model's scope, so leaving the screen does not cancel them; a profile save started here
 * that ends without error calls onSaved.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileScreen(
    authViewModel: AuthViewModel,
    onBack: () -> Unit,
    onSaved: () -> Unit
) {
    val state by authViewModel.state.collectAsStateWithLifecycle()
    val user = state.user
    val context = LocalContext.current
    val snackbarScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    val displayName = remember(user?.id, calculation = ProfileEditUserFieldState(user, 1))
    val bio = remember(user?.id, calculation = ProfileEditUserFieldState(user, 0))
    val editUsername = remember(user?.id, calculation = ProfileEditUserFieldState(user, 2))
    val origUsername = user?.username ?: ""
    val usernameError = remember { mutableStateOf("") }
    val hasChanges = remember { mutableStateOf(false) }
    val pendingProfileSave = remember { mutableStateOf(false) }
    val previousLoading = remember { mutableStateOf(false) }
    val snackbarIsError = remember { mutableStateOf(false) }

    val onUpdateProfile: (String?, String?, String?) -> Unit = { name, newBio, username ->
        authViewModel.viewModelScope.launch {
            // A blank name is sent as the current one; a null bio or username leaves it unchanged.
            authViewModel.saveProfile(name ?: user?.displayName ?: "", newBio, null, username)
        }
    }
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            authViewModel.viewModelScope.launch {
                val resolver = context.contentResolver
                val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.readBytes() } }
                if (bytes != null) authViewModel.uploadAvatar(bytes, resolver.getType(uri) ?: "image/jpeg")
            }
        }
    }

    // Each end of a loading phase is judged once: a save from this screen leaves it, other loads
    // show the "saved" snackbar.
    LaunchedEffect(state.isLoading) {
        profileEditSaveEffect(
            state.isLoading, state.error, onSaved, snackbarScope, previousLoading,
            pendingProfileSave, snackbarIsError, snackbarHostState, context
        )
    }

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
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Avatar(
                name = user?.displayName ?: user?.username ?: "User",
                size = 120.dp,
                userId = user?.id ?: "",
                avatarUrl = user?.avatarUrl ?: ""
            )
            TextButton(onClick = { imagePickerLauncher.launch("image/*") }) { Text(stringResource(R.string.edit_profile)) }
            TextButton(onClick = { authViewModel.viewModelScope.launch { randomAvatar(authViewModel) } }) {
                Text("Reset / randomize avatar")
            }
            if (!user?.avatarUrl.isNullOrBlank()) {
                TextButton(onClick = { authViewModel.viewModelScope.launch { authViewModel.deleteAvatarFlow() } }) {
                    Text("Remove")
                }
            }
            OutlinedTextField(
                value = displayName.value,
                onValueChange = { displayName.value = it; hasChanges.value = true },
                label = { Text(stringResource(R.string.label_display_name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(
                value = bio.value,
                onValueChange = { if (it.length <= 200) { bio.value = it; hasChanges.value = true } },
                label = { Text(stringResource(R.string.label_bio)) },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(
                value = editUsername.value,
                onValueChange = { editUsername.value = it; usernameError.value = ""; hasChanges.value = true },
                label = { Text(stringResource(R.string.label_username)) },
                prefix = { Text("@") },
                isError = usernameError.value.isNotEmpty(),
                supportingText = { if (usernameError.value.isNotEmpty()) Text(usernameError.value) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            if (state.error != null) {
                Text(state.error ?: "", color = MaterialTheme.colorScheme.error)
            }
            Spacer(modifier = Modifier.height(24.dp))
            Button(
                onClick = ProfileEditSaveAction(
                    origUsername, context, onUpdateProfile, editUsername, usernameError,
                    pendingProfileSave, displayName, bio, hasChanges
                ),
                enabled = hasChanges.value && !state.isLoading,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.save))
            }
        }
    }
}
