/*
 * Renders a form for a group's photo, name, description, chat type, optional public username, an
 * error banner and a read-only list of chosen contacts. Every value comes in through the
 * constructor and every edit goes out through a callback lambda, so the class keeps no state of
 * its own. The owner must pass the new text or flag back in before the screen shows any change.
 * Calling the instance with the scaffold's inner padding lays everything out in one scrolling
 * column. The photo picker launcher, the upload flag and the error text are all supplied by the
 * caller.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.ui.components.Avatar

/**
 * All inputs are immutable vals and nothing is remembered across recompositions. Each field
 * therefore shows exactly the value handed in, and typing only takes effect when the owner builds
 * a new instance with the updated value.
 */
class GroupDetailsStep4(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val avatarUri: Uri?,
    private val groupName: String,
    private val onGroupNameChange: (String) -> Unit,
    private val description: String,
    private val onDescriptionChange: (String) -> Unit,
    private val isPublic: Boolean,
    private val publicUsername: String,
    private val usernameValid: Boolean,
    private val onPublicUsernameChange: (String) -> Unit,
    private val error: String?,
    private val selectedContacts: List<ContactItem>,
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val isUploadingAvatar: Boolean,
    private val onIsPublicChange: (Boolean) -> Unit
) {
    /**
     * Declared as operator invoke so an instance can be called like a composable function, for
     * example step(innerPadding).
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
          // Modifier order matters here. The inner padding is applied first, so the scaffold's
          // bars are excluded from both the tap area and the scroll area. The 16/24 dp padding
          // comes after verticalScroll, so it scrolls together with the content instead of staying
          // fixed.
          Column(
            modifier = Modifier
              .fillMaxSize()
              .padding(innerPadding)
              // Tapping outside a field clears focus and hides the keyboard
              .pointerInput(Unit) {
                  // The pointerInput key is Unit, so the tap detector is installed once and is not
                  // restarted on recomposition. keyboardController is nullable, and hide is
                  // skipped when it is null.
                  detectTapGestures(onTap = {
                      focusManager.clearFocus()
                      keyboardController?.hide()
                  })
              }
            .verticalScroll(rememberScrollState())
            // Ensures content scrolls above keyboard when a TextField gains focus
            .imePadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
          ) {
            // -- Photo Picker ----------------------------------------------------
            val onProfileClick = { imagePickerLauncher.launch("image/*"); Unit }
              Box(
                modifier = Modifier
                  .size(80.dp)
                  .clip(CircleShape)
                  .border(
                    2.dp,
                    if (avatarUri != null) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.outlineVariant,
                    CircleShape
                ).clickable(
                    onClickLabel = "Choose group photo",
                    role = Role.Button,
                    onClick = onProfileClick
                ),
                contentAlignment = Alignment.Center
              ) {
                // Only avatarUri decides this branch. If isUploadingAvatar is true while avatarUri
                // is null, no progress overlay is shown at all.
                if (avatarUri != null) {
                    // ContentScale.Crop scales the image until both sides cover the 80 dp box,
                    // then trims the overflow. For example, a 1200x800 image scales by
                    // max(80/1200, 80/800) = 0.1 to 120x80, and the centred 80x80 part is kept.
                    AsyncImage(
                      model = avatarUri,
                      contentDescription = stringResource(id = R.string.group_photo),
                      modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape
                      ),
                      contentScale = ContentScale.Crop
                    )
                    // Show upload overlay when uploading avatar
                    if (isUploadingAvatar) {
                        // The overlay is declared after the image inside the same Box, so it draws
                        // on top. Its 50% black tint dims the photo behind the white 24 dp
                        // spinner.
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .clip(CircleShape)
                                .background(Color.Black.copy(alpha = 0.5f)),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        }
                    }
                } else {
                    // With no photo chosen, a 32 dp camera icon fills the circle in the same muted
                    // colour as the border.
                    Icon(
                      imageVector = Icons.Default.CameraAlt,
                      contentDescription = stringResource(id = R.string.group_photo),
                      modifier = Modifier.size(32.dp),
                      tint = MaterialTheme.colorScheme.outlineVariant
                    )
                }
              }

            Spacer(modifier = Modifier.height(8.dp))
            // Uses the same avatarUri test as the border, so the caption reads as a change-photo
            // or an add-photo label in step with the circle.
            Text(
                text = stringResource(if (avatarUri != null) R.string.change_photo else R.string.btn_add_photo),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 13.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // -- Group Name Input ------------------------------------------------
            TextField(
                value         = groupName,
                onValueChange = onGroupNameChange,
                modifier      = Modifier.fillMaxWidth(),
                label         = { Text("Group name") },
                placeholder   = { Text("Enter a group name") },
                singleLine    = true,
                shape         = RoundedCornerShape(12.dp),
                colors        = groupTextFieldColors()
            )

            // The description field below keeps a fixed 100 dp height. It is multi-line with
            // maxLines 4, so longer text scrolls inside the field rather than growing the form.
            Spacer(modifier = Modifier.height(12.dp))

            // -- Group Description Input -----------------------------------------
            TextField(
                value         = description,
                onValueChange = onDescriptionChange,
                modifier      = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                label         = { Text("Description") },
                placeholder   = { Text("What is this group about?") },
                singleLine    = false,
                maxLines      = 4,
                shape         = RoundedCornerShape(12.dp),
                colors        = groupTextFieldColors()
            )

            Spacer(modifier = Modifier.height(20.dp))

            // -- Chat Type Selector ---------------------------------------------
            // Two stacked options separated by a divider.
            Text(
                text = stringResource(R.string.chat_type_label),
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )

            // Clipping and background make the two options look like one rounded card. Private
            // receives !isPublic and public receives isPublic, so exactly one option is marked.
            // Each click reports a fixed value, so tapping the option that is already selected
            // sends the current value again.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            ) {
                // Private option
                ChatTypeOption(
                    stringResource(R.string.chat_type_private),
                    stringResource(R.string.chat_type_private_hint),
                    !isPublic,
                    { onIsPublicChange(false) }
                )

                // The divider uses outlineVariant at 30% alpha so the line between the options
                // stays faint on the card background.
                HorizontalDivider(
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
                )

                // Public option
                ChatTypeOption(
                    stringResource(R.string.chat_type_public),
                    stringResource(R.string.chat_type_public_hint),
                    isPublic,
                    { onIsPublicChange(true) }
                )
            }

            // -- Public Username Field (only shown when isPublic=true) -----------
            if (isPublic) {
                // This block composes only while isPublic is true. Switching to private removes
                // the field, but the caller still holds publicUsername, so it reappears with the
                // same text when switched back.
                Spacer(modifier = Modifier.height(12.dp))

                // The screen never checks the text itself and relies on the caller's
                // usernameValid. An empty value is never flagged. For example, "" with
                // usernameValid false gives false, while "a b" with usernameValid false gives
                // true.
                val invalidUsername = publicUsername.isNotEmpty() && !usernameValid

                // The "@" prefix is only drawn in front of the input and is not part of the value
                // sent to onPublicUsernameChange. supportingText is null unless the username is
                // flagged, so the hint slot appears only alongside the error state.
                TextField(
                    value         = publicUsername,
                    onValueChange = onPublicUsernameChange,
                    modifier      = Modifier.fillMaxWidth(),
                    label         = { Text("Public username") },
                    placeholder   = { Text("username") },
                    prefix        = { Text("@") },
                    singleLine    = true,
                    isError       = invalidUsername,
                    supportingText = if (invalidUsername) {
                        { Text("Invalid username") }
                    } else null,
                    shape         = RoundedCornerShape(12.dp),
                    colors        = groupTextFieldColors()
                )
            }

            // -- Error message ---------------------------------------------------
            error?.let {
                // Shown whenever error is non-null. An empty string still renders a tinted, padded
                // box with no text.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                  text = it,
                  modifier = Modifier
                    .fillMaxWidth()
                    .background(
                      MaterialTheme.colorScheme.error.copy(alpha = 0.1f),
                      RoundedCornerShape(8.dp)
                  )
                    .padding(12.dp),
                  color = MaterialTheme.colorScheme.error,
                  fontSize = 14.sp
                )
            }

            // The header built below joins the members label with the list size. For example,
            // three contacts give the label followed by " (3)".
            Spacer(modifier = Modifier.height(24.dp))

            // -- Selected members preview (read-only) -----------------------------
            val selectedMembersLabel = "${stringResource(R.string.section_members)} (${selectedContacts.size})"
            Text(
                text     = selectedMembersLabel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, bottom = 8.dp),
                color    = MaterialTheme.colorScheme.outlineVariant,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )

            // An empty selection shows the group_solo_hint text instead of any rows. The count in
            // the header still reads (0).
            if (selectedContacts.isEmpty()) {
                Text(
                    text     = stringResource(R.string.group_solo_hint),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp, bottom = 8.dp),
                    color    = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp
                )
            } else {
                // Rows are emitted with a plain loop inside the scrolling Column rather than a
                // lazy list, so every selected contact is composed at once.
                for (contact in selectedContacts) {
                    Row(
                        modifier = Modifier
                          .fillMaxWidth()
                          .padding(vertical = 6.dp),
                          verticalAlignment = Alignment.CenterVertically
                        ) {
                        // Falls back to the username when displayName is empty or only whitespace,
                        // so "  " shows the username. The Text below repeats the same fallback.
                        val name = contact.displayName.ifBlank { contact.username };
                        // The avatar receives the fallback name together with the contact's userId
                        // and avatarUrl at 40 dp, followed by a 12 dp gap before the name text.
                        Avatar(name, userId = contact.userId, avatarUrl = contact.avatarUrl, size = 40.dp);
                        Spacer(modifier = Modifier.width(12.dp));
                        Text(
                            text = contact.displayName.ifBlank { contact.username },
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium
                        );
                    }
                }
            }
        }
    }
}
