/*
 * Runs a two-step group creation flow on remembered state: an int step switches between the member
 * picker and the details form. The selection, the text fields, the public flag and the upload flag
 * live in holders made by NewGroupStates. A non-blank filter narrows the contacts locally and also
 * calls onSearch, whose results come back through state.searchResults and are merged into the
 * list. Picked people are kept in a map by user id, so their chips stay after the filter changes.
 * The details step uploads a picked image through onUploadAvatar, and NewGroupSubmitHandler gets
 * the holders together with onCreate.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.viewmodel.CreateGroupState
import kotlinx.coroutines.launch

/** A public username: 5 to 32 letters, digits or underscores, starting with a letter. */
private val GROUP_USERNAME = Regex("^[A-Za-z][A-Za-z0-9_]{4,31}$")

/**
 * The `new_group` route: step 1 picks the members (contacts, or users found by search), step 2
 * takes the details (photo, name, description, private or public with a username). Create runs
 * [onCreate] (name, description, member ids, avatar URL, public, username); the route opens the
 * chat once the group exists.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewGroupScreen(
    state: CreateGroupState,
    onSearch: (String) -> Unit,
    onUploadAvatar: suspend (Uri) -> String?,
    onCreate: (String, String, List<String>, String?, Boolean, String?) -> Unit,
    onBack: () -> Unit,
) {
    // Every holder below is remembered, so it survives recomposition but is lost when the route
    // leaves composition. step is read through intValue, where 1 means the member list and any
    // other value means the details form.
    val step = remember { NewGroupStates.stepState() }
    val selectedIds = remember { NewGroupStates.setState(emptySet()) }
    val filterQuery = remember { NewGroupStates.stringState("") }
    val groupName = remember { NewGroupStates.stringState("") }
    val description = remember { NewGroupStates.stringState("") }
    val avatarUrl = remember { NewGroupStates.stringState("") }
    val isPublic = remember { NewGroupStates.booleanState(false) }
    val publicUsername = remember { NewGroupStates.stringState("") }
    val isUploadingAvatar = remember { NewGroupStates.booleanState(false) }
    // This is kept apart from avatarUrl: the local Uri is set as soon as an image is picked, while
    // avatarUrl only gets a value when the upload returns.
    var avatarUri by remember { mutableStateOf<Uri?>(null) }
    // Everyone picked so far, whether from the contacts or from a search.
    var known by remember { mutableStateOf(mapOf<String, ContactItem>()) }
    val contacts = state.contacts
    // With a blank filter only the contacts are listed. Otherwise the matching contacts come
    // first, then the server results, and distinctBy keeps the first entry per user id, so someone
    // found both ways stays as the contact entry. The filter text is not trimmed here.
    val shown = if (filterQuery.value.isBlank()) contacts
    else (contacts.filter { it.displayName.contains(filterQuery.value, true) || it.username.contains(filterQuery.value, true) } +
        state.searchResults).distinctBy { it.userId }
    // Chips are read through the known map rather than the shown list, so a member picked from an
    // earlier search keeps a chip after the query changes. Set plus and minus keep insertion
    // order, so chips appear in the order they were picked.
    val selectedContacts = selectedIds.value.mapNotNull { known[it] }
    val scope = rememberCoroutineScope()
    // The effect restarts on each change of the filter text, so every non-blank edit calls
    // onSearch; clearing the field triggers no search.
    LaunchedEffect(filterQuery.value) { if (filterQuery.value.isNotBlank()) onSearch(filterQuery.value) }
    // A private group always passes. A public one needs the trimmed username to match
    // GROUP_USERNAME: "team_42" passes, but "42team" (starts with a digit) and "team" (only four
    // characters) fail.
    val usernameValid = !isPublic.value || GROUP_USERNAME.matches(publicUsername.value.trim())

    // On step 2, system back returns to the member list instead of leaving. On step 1 this handler
    // is off, so back goes to whatever handles it below.
    BackHandler(enabled = step.intValue == 2) { step.intValue = 1 }
    if (step.intValue == 1) {
        // Next moves to step 2 with no check, even with nobody picked. The toggle records the
        // tapped person in known before flipping the id in or out of the selection; a removal
        // leaves the map entry, which is unused because chips go through selectedIds.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.screen_new_group)) },
                    navigationIcon = { HelpScreenNavIcon(onBack = onBack) },
                    actions = {
                        TextButton(onClick = { step.intValue = 2 }) { Text(stringResource(R.string.next)) }
                    },
                )
            },
        ) { padding ->
            MemberSelectionStep(
                padding = padding,
                selectedContacts = selectedContacts,
                filterQuery = filterQuery.value,
                onFilterQueryChange = { filterQuery.value = it },
                selectedIds = selectedIds.value,
                isLoadingContacts = state.isLoadingContacts,
                contacts = shown,
                isSearching = state.isSearching,
                onToggleContact = { id ->
                    shown.firstOrNull { it.userId == id }?.let { known = known + (id to it) }
                    selectedIds.value = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
                },
            )
        }
    } else {
        // The handler receives the holders themselves, usernameValid and onCreate, and its result
        // is what the details step runs as its create action.
        val submit = NewGroupSubmitHandler(selectedIds, groupName, description, avatarUrl, isPublic, publicUsername, usernameValid, onCreate)
        // The arguments are positional, so their order must match the parameters of
        // GroupDetailsStep5. The trailing () invokes its result within this composition.
        GroupDetailsStep5(
            groupName.value, { groupName.value = it }, description.value, { description.value = it },
            isPublic.value, { isPublic.value = it }, publicUsername.value, { publicUsername.value = it }, usernameValid,
            selectedContacts, state.isCreating, isUploadingAvatar.value, state.error, avatarUri,
            { uri ->
                if (uri != null) {
                    // A null Uri, as from a cancelled pick, changes nothing. Otherwise the Uri is
                    // kept for the form, and the busy flag stays true until the upload coroutine
                    // returns.
                    avatarUri = uri
                    isUploadingAvatar.value = true
                    scope.launch {
                        // A null from onUploadAvatar is stored as an empty string, so a failed
                        // upload leaves avatarUrl empty while avatarUri still holds the picked
                        // image.
                        avatarUrl.value = onUploadAvatar(uri) ?: ""
                        isUploadingAvatar.value = false
                    }
                }
            },
            { step.intValue = 1 }, submit,
        )()
    }
}

/** Step 1: chips of the picked members, the search field and the list to pick from. */
@Composable
fun MemberSelectionStep(
    padding: PaddingValues,
    selectedContacts: List<ContactItem>,
    filterQuery: String,
    onFilterQueryChange: (String) -> Unit,
    selectedIds: Set<String>,
    isLoadingContacts: Boolean,
    contacts: List<ContactItem>,
    isSearching: Boolean,
    onToggleContact: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        if (selectedContacts.isNotEmpty()) {
            // The chip row scrolls sideways so any number of picked members fits on one line.
            // Removing a chip calls the same toggle as tapping that person's row.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (item in selectedContacts) {
                    SelectedChip(name = item.displayName.ifBlank { item.username }, userId = item.userId, onRemove = { onToggleContact(item.userId) })
                }
            }
        }
        TextField(
            value = filterQuery,
            onValueChange = onFilterQueryChange,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            placeholder = { Text(stringResource(R.string.placeholder_search_contacts)) },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onBackground,
                unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                cursorColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        if (selectedIds.isEmpty()) {
            Text(
                stringResource(R.string.group_no_members_hint),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp,
            )
        }
        // The spinner replaces the list only while contacts load and nothing is available yet, so
        // entries already present stay visible during a reload.
        if (isLoadingContacts && contacts.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.size(36.dp), color = MaterialTheme.colorScheme.primary)
            }
        } else if (contacts.isEmpty() && !isSearching) {
            // This empty state appears only when no server search is running. Its two texts depend
            // on whether a filter is typed: try another query, or add contacts.
            Column(
                Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(if (filterQuery.isNotBlank()) R.string.msg_no_results_search else R.string.msg_no_contacts_short),
                    color = MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(if (filterQuery.isNotBlank()) R.string.hint_try_other_query else R.string.hint_add_contacts_tab),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by userId, so each row keeps its identity as the list above it
                // changes, and a row is checked when its id is in selectedIds.
                items(contacts, key = { it.userId }) { contact ->
                    ContactSelectRow(contact, contact.userId in selectedIds) { onToggleContact(contact.userId) }
                }
            }
        }
    }
}

/** Step 2: the details form ([GroupDetailsStep4]) under the create bar ([GroupDetailsStep3]). */
@Composable
fun GroupDetailsStep(
    groupName: String,
    onGroupNameChange: (String) -> Unit,
    description: String,
    onDescriptionChange: (String) -> Unit,
    isPublic: Boolean,
    onIsPublicChange: (Boolean) -> Unit,
    publicUsername: String,
    onPublicUsernameChange: (String) -> Unit,
    usernameValid: Boolean,
    selectedContacts: List<Any>,
    isCreating: Boolean,
    isUploadingAvatar: Boolean,
    error: String?,
    avatarUri: Uri?,
    onPickAvatar: (Uri?) -> Unit,
    onBack: () -> Unit,
    onCreate: () -> Unit,
) {
    // GetContent reports the chosen content Uri, or null when the pick is cancelled, straight to
    // onPickAvatar. The form receives the launcher and supplies the MIME type when it launches it.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> onPickAvatar(uri) }
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    // Only the ContactItem entries of the Any-typed selectedContacts reach the form. The top bar
    // gets onBack, onCreate, the group name and the flags isCreating, isUploadingAvatar and
    // usernameValid.
    Scaffold(
        topBar = { GroupDetailsStep3(0, onBack, isCreating, onCreate, groupName, isUploadingAvatar, usernameValid)() },
    ) { padding ->
        GroupDetailsStep4(
            focusManager, keyboard, avatarUri, groupName, onGroupNameChange, description, onDescriptionChange,
            isPublic, publicUsername, usernameValid, onPublicUsernameChange, error,
            selectedContacts.filterIsInstance<ContactItem>(), launcher, isUploadingAvatar, onIsPublicChange,
        )(padding)
    }
}

/**
 * The fields share a surfaceVariant background whether focused or not, with the underline
 * indicator made transparent.
 */
@Composable
fun groupTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
    unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
)

/** One choice of the private/public card: radio, title and hint. */
@Composable
fun ChatTypeOption(title: String, hint: String, selected: Boolean, onClick: () -> Unit) {
    // The row and the radio both call onClick, so a tap anywhere selects the option; tapping the
    // option that is already selected calls it again.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Column(Modifier.padding(start = 8.dp)) {
            Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text(hint, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
    }
}
