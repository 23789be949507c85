/*
 * Draws the profile editing form: the avatar with upload and remove controls, a card with display
 * name, bio and username fields, the email section, any error text, the Save button and the QR
 * card. Field values live in MutableStates owned by the caller. Edits write to them and set
 * hasChanges, which together with isLoading decides whether Save is enabled. Save builds a
 * ProfileEditSaveAction over those same states, so checks and submission read the values at click
 * time. The class keeps no Compose state of its own.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.User
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.ui.theme.ErrorRed

/**
 * user, error, isLoading and origUsername are plain values captured at construction, so the form
 * shows them as they were when the caller built this instance; the MutableState fields are read
 * live on each recomposition.
 */
internal class ProfileEditScreenContent(
    private val scrollState: ScrollState,
    private val onRandomAvatar: () -> Unit,
    private val showRemoveAvatarDialog: MutableState<Boolean>,
    private val user: User?,
    private val onUpdateEmail: (String) -> Unit,
    private val error: String?,
    private val isLoading: Boolean,
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val onDeleteAvatar: () -> Unit,
    private val displayName: MutableState<String>,
    private val hasChanges: MutableState<Boolean>,
    private val bio: MutableState<String>,
    private val editUsername: MutableState<String>,
    private val usernameError: MutableState<String>,
    private val origUsername: String,
    private val context: Context,
    private val onUpdateProfile: (String?, String?, String?) -> Unit,
    private val pendingProfileSave: MutableState<Boolean>
) {
    /**
     * The padding from the surrounding layout is applied outside the scroll area, so scrolled
     * content stays within the space the caller reserved.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The name falls back from display name to username to the literal "User". Only null
        // triggers a fallback, so an empty display name is shown as empty rather than replaced.
        val displayNameText = user?.displayName ?: user?.username ?: "User"
        // With no user, both this id and the avatar URL below fall back to empty strings.
        val idText = user?.id ?: ""
        val avatarUrl = user?.avatarUrl ?: ""
        // Modifier order matters here: outer padding comes first, then verticalScroll, then the 16
        // dp padding, which therefore scrolls with the content.
        Column(
            modifier = Modifier.fillMaxSize().padding(padding)
                .verticalScroll(scrollState).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // Avatar section: upload button bottom-right, remove button top-right
            Box(contentAlignment = Alignment.Center) {
                // Box draws its children in order, so the avatar comes first and both buttons
                // below are drawn on top of it.
                Avatar(displayNameText, size = 120.dp, userId = idText, avatarUrl = avatarUrl)
                IconButton(
                    onClick = { imagePickerLauncher.launch("image/*") },
                    modifier = Modifier.size(40.dp).align(Alignment.BottomEnd).offset(4.dp, 4.dp),
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                }
                // Only offer removal when there is an avatar to remove
                if (!user?.avatarUrl.isNullOrBlank()) {
                    // isNullOrBlank on the nullable chain is true when user is null, so the remove
                    // button never appears without a user. The offset moves the button 4 dp right
                    // and 4 dp up, past the top-right corner.
                    IconButton(
                        onClick = { showRemoveAvatarDialog.value = true },
                        modifier = Modifier.size(28.dp).align(Alignment.TopEnd).offset(4.dp, (-4).dp),
                        colors = IconButtonDefaults.iconButtonColors(containerColor = ErrorRed)
                    ) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = "Remove avatar")
                    }
                }
            }
            // Randomizing calls onRandomAvatar at once, with no confirmation step, unlike removal.
            TextButton(onClick = onRandomAvatar) {
                Text("Reset / randomize avatar")
            }
            // Confirm dialog before deleting the avatar
            if (showRemoveAvatarDialog.value) {
                // Every way out of the dialog (outside tap or back, Cancel, Remove) sets
                // showRemoveAvatarDialog to false. Remove clears it before calling onDeleteAvatar,
                // so the dialog is gone on the next recomposition whatever that callback does.
                AlertDialog(
                    onDismissRequest = { showRemoveAvatarDialog.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            showRemoveAvatarDialog.value = false
                            onDeleteAvatar()
                        }) {
                            Text("Remove", color = ErrorRed)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showRemoveAvatarDialog.value = false }) {
                            Text("Cancel")
                        }
                    },
                    title = { Text("Remove avatar?") },
                    text = { Text("Your profile will revert to the default placeholder.") },
                    containerColor = MaterialTheme.colorScheme.secondaryContainer
                )
            }

            Spacer(modifier = Modifier.height(32.dp))
            // clip comes before background, so the colour is cut to the rounded shape; padding
            // comes last, so the fields sit 20 dp inside the coloured card.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.secondaryContainer)
                    .padding(20.dp)
            ) {
                Text(
                    text = stringResource(R.string.label_display_name),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
                // Each keystroke marks hasChanges, even one that restores the original text, so
                // Save stays enabled until a save clears the flag.
                TextField(
                    value = displayName.value,
                    onValueChange = { displayName.value = it; hasChanges.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.label_display_name)) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                    )
                )

                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.label_bio),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
                // An edit that would push the bio past 200 characters is dropped whole and the old
                // text stays. For example, pasting 15 characters into a 190-character bio gives
                // 205, so nothing is inserted. The counter below turns red from 181 characters on.
                TextField(
                    value = bio.value,
                    onValueChange = {
                        if (it.length <= 200) {
                            bio.value = it
                            // hasChanges is set only for accepted edits, so a rejected paste does
                            // not enable Save.
                            hasChanges.value = true
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(120.dp),
                    placeholder = { Text(stringResource(R.string.label_bio)) },
                    singleLine = false,
                    maxLines = 5,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                    )
                )
                // Live character counter, red when close to the limit
                Text(
                    text = "${bio.value.length}/200",
                    modifier = Modifier.align(Alignment.End).padding(top = 4.dp),
                    color = if (bio.value.length > 180) ErrorRed else MaterialTheme.colorScheme.outlineVariant,
                    fontSize = 12.sp
                )

                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.label_username),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
                // Any edit clears usernameError, so a message set by ProfileEditSaveAction
                // disappears once the user types. An empty string means no error for both isError
                // and supportingText. The "@" prefix is display only and never becomes part of
                // editUsername.
                TextField(
                    value = editUsername.value,
                    onValueChange = { editUsername.value = it; usernameError.value = ""; hasChanges.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    prefix = { Text("@") },
                    supportingText = {
                        if (usernameError.value.isNotEmpty()) {
                            Text(usernameError.value, color = ErrorRed)
                        }
                    },
                    isError = usernameError.value.isNotEmpty(),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
                        errorIndicatorColor = ErrorRed
                    )
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            // Email goes through onUpdateEmail inside EmailSection; it neither touches hasChanges
            // nor is sent by the Save button.
            EmailSection(user?.email, onUpdateEmail)

            // Error display
            if (error != null) {
                // error is shown as passed in at construction; username check messages have their
                // own slot under the username field.
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = error,
                    modifier = Modifier.fillMaxWidth(),
                    color = ErrorRed,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Save is enabled only after an edit and while isLoading is false, so a second submit
            // can't start during a load. ProfileEditSaveAction clears hasChanges after submitting,
            // which keeps the button disabled until the next edit. A new action is built on every
            // recomposition, but it holds the MutableStates themselves and reads them at click
            // time.
            Button(
                onClick = ProfileEditSaveAction(
                    origUsername, context, onUpdateProfile, editUsername, usernameError,
                    pendingProfileSave, displayName, bio, hasChanges
                ),
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = hasChanges.value && !isLoading,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.4f),
                    disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.4f)
                )
            ) {
                // While loading, the spinner replaces the label inside the disabled button.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp, color = MaterialTheme.colorScheme.onPrimary)
                } else {
                    Text(stringResource(R.string.save))
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            QrCodeCard(user)
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
