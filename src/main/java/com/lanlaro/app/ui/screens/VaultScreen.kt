/*
 * Builds the vault screen in Compose from VaultViewModel's state, with the filters, PIN forms,
 * item list and dialogs it shows. VaultScreen keeps the screen-wide flags (selected filter, add
 * menu, add dialog and its type, item to delete, PIN removal) in remembered state; it passes them
 * with the collected state holder to VaultScreenLambda2 for the Scaffold body and drives the
 * dialogs from them. VaultAddItemDialog gathers a note or password as text, or picks a photo or
 * file and uploads it first, then hands name, file id, data and size to VaultScreen, which calls
 * viewModel.addItem. PinField is shared by setup, unlock and PIN removal, so all three accept only
 * up to 8 digits.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import android.provider.OpenableColumns
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.StickyNote2
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.VaultItemDto
import com.lanlaro.app.viewmodel.VaultViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The vault's filters; the add menu's options file into the last four (ordinal 3 is the password, 4 the note). */
enum class VaultFolder(val apiValue: String, val labelRes: Int, val itemType: String) {
    /**
     * ALL has an empty itemType, so an item whose type is an empty string maps to ALL in
     * VaultUnlockedContent; each other entry pairs a plural apiValue with a singular itemType,
     * e.g. PHOTOS sends "photos" as the folder and "photo" as the item type.
     */
    ALL("all", R.string.vault_tab_all, ""),
    PHOTOS("photos", R.string.vault_tab_photos, "photo"),
    DOCUMENTS("documents", R.string.vault_tab_documents, "file"),
    PASSWORDS("passwords", R.string.vault_tab_passwords, "password"),
    NOTES("notes", R.string.vault_tab_notes, "note"),
}

/**
 * The private vault: without a PIN the setup, then the PIN pad while locked (wrong PIN and
 * lockout shown from the server's answer), and once open the items by filter, with paging,
 * adding (note, password, photo, file), deleting and removing the PIN.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VaultScreen(viewModel: VaultViewModel = viewModel(), onBack: (() -> Unit)? = null) {
    // Collects only while the lifecycle is at least STARTED; the State holder itself, not just its
    // current value, is passed to VaultScreenLambda2, so that body reads the newest state when it
    // recomposes.
    val stateHolder = viewModel.state.collectAsStateWithLifecycle()
    // Snapshot used by the top bar and the floating button in this composition.
    val state = stateHolder.value
    val selectedFolder = remember { mutableStateOf(VaultFolder.ALL) }
    // Each of these four flags starts from a VaultItemRowState instance's createState and is cast
    // to the type this screen uses; the cast is unchecked, so the created state must really hold
    // that type.
    @Suppress("UNCHECKED_CAST")
    val showAddMenu = remember { VaultItemRowState.INSTANCE5.createState() as MutableState<Boolean> }
    @Suppress("UNCHECKED_CAST")
    val showAddDialog = remember { VaultItemRowState.INSTANCE6.createState() as MutableState<Boolean> }
    @Suppress("UNCHECKED_CAST")
    val addDialogType = remember { VaultItemRowState.INSTANCE2.createState() as MutableState<VaultFolder?> }
    @Suppress("UNCHECKED_CAST")
    val itemToDelete = remember { VaultItemRowState.INSTANCE3.createState() as MutableState<VaultItemDto?> }
    // Opens the PIN-removal dialog below; only the top bar's unlock icon sets it to true.
    val removingPin = remember { mutableStateOf(false) }

    // The body gets the Scaffold padding through VaultScreenLambda2, which also receives every
    // flag that the dialogs below read, so both sides share the same state objects.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.coach_vault_title), fontSize = 20.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    if (onBack != null) IconButton(onClick = onBack) { Icon(Icons.Filled.Lock, stringResource(R.string.back)) }
                },
                actions = {
                    if (state.hasPin && state.isUnlocked) {
                        // Shown only while a PIN exists and the vault is open, so the PIN can't be
                        // removed from the setup or locked views.
                        IconButton(onClick = { removingPin.value = true }) { Icon(Icons.Filled.LockOpen, stringResource(R.string.vault_remove_pin)) }
                    }
                },
            )
        },
        floatingActionButton = {
            if (state.hasPin && state.isUnlocked) {
                // Same condition as the remove-PIN action: adding needs an open vault; the tap
                // only opens the add menu, and which dialog follows is decided with showAddMenu,
                // addDialogType and showAddDialog by VaultScreenLambda2.
                FloatingActionButton(onClick = { showAddMenu.value = true }) { Icon(Icons.Filled.Add, stringResource(R.string.add)) }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        VaultScreenLambda2(itemToDelete, showAddMenu, addDialogType, showAddDialog, stateHolder, viewModel, selectedFolder)(padding)
    }

    // Read into a local because a MutableState's value can't be smart-cast; the non-null type is
    // then captured by onAdd, e.g. PASSWORDS sends itemType "password" and folder "passwords".
    val type = addDialogType.value
    // Both flags must be set; dismiss and add each reset both, so the next opening has to choose a
    // type again.
    if (showAddDialog.value && type != null) {
        // onAdd passes the dialog's name, file id, data and size straight through and closes the
        // dialog at once, without waiting for addItem's result.
        VaultAddItemDialog(type, onDismiss = { showAddDialog.value = false; addDialogType.value = null }, onAdd = { name, fileId, data, size ->
            viewModel.addItem(name, type.itemType, fileId, data, size, type.apiValue)
            showAddDialog.value = false
            addDialogType.value = null
        })
    }
    // The confirmation shows while an item is held; confirm deletes by id and clears it, while
    // dismiss or cancel only clear it, so nothing is deleted without the button.
    itemToDelete.value?.let { item ->
        AlertDialog(
            onDismissRequest = { itemToDelete.value = null },
            title = { Text(item.name) },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteItem(item.id); itemToDelete.value = null }) {
                    // Styled with the error color to mark the destructive choice.
                    Text(stringResource(R.string.delete), color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton(onClick = { itemToDelete.value = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }
    // Dialog lives only while removingPin is true.
    if (removingPin.value) {
        // Remembered inside the if, so it leaves composition with the dialog and each new opening
        // starts with an empty field.
        val pin = remember { mutableStateOf("") }
        // Confirm calls removePin with whatever was typed and closes the dialog in the same click;
        // unlike unlock, no minimum length is enforced here.
        AlertDialog(
            onDismissRequest = { removingPin.value = false },
            title = { Text(stringResource(R.string.vault_remove_pin)) },
            text = { PinField(pin.value, { pin.value = it }, stringResource(R.string.vault_enter_pin)) },
            confirmButton = {
                TextButton(onClick = { viewModel.removePin(pin.value); removingPin.value = false }) { Text(stringResource(R.string.vault_remove_pin)) }
            },
            dismissButton = { TextButton(onClick = { removingPin.value = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/**
 * Masked numeric field shared by every PIN entry.
 */
@Composable
private fun PinField(value: String, onValueChange: (String) -> Unit, label: String) {
    // A change is taken only if the whole new text is at most 8 digits; otherwise it is dropped
    // entirely, so pasting "12a4" leaves the old value, while clearing to "" passes because all()
    // is true on empty text.
    OutlinedTextField(
        value = value,
        onValueChange = { v -> if (v.length <= 8 && v.all(Char::isDigit)) onValueChange(v) },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        modifier = Modifier.fillMaxWidth(),
    )
}

/** No PIN yet: what the vault is, and the button that starts the PIN setup. */
@Composable
fun VaultSetupState(onSetup: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Icon(Icons.Filled.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.coach_vault_text), textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(stringResource(R.string.vault_setup_desc), textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.height(24.dp))
        Button(onClick = onSetup, shape = RoundedCornerShape(12.dp)) { VaultScreenButtonLambda(15) }
    }
}

/** PIN setup in two steps, enter then confirm; the PIN goes on once both match and have at least 4 digits. */
@Composable
fun VaultPinSetup(error: String?, onPinCreated: (String) -> Unit, onCancel: () -> Unit) {
    // Step 1 edits the first PIN; any other value shows the confirm field, and both values stay
    // remembered while the step changes.
    val step = remember { mutableIntStateOf(1) }
    val pin = remember { mutableStateOf("") }
    val confirmPin = remember { mutableStateOf("") }
    val localError = remember { mutableStateOf("") }
    // Resolved here because stringResource is composable and can't be called from the click
    // handler; VaultPinSetupLambda gets the finished strings.
    val errorMinDigits = stringResource(R.string.vault_pin_min_digits)
    val errorMismatch = stringResource(R.string.lock_pins_no_match)
    Column(Modifier.fillMaxSize().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        if (step.intValue == 1) {
            PinField(pin.value, { pin.value = it }, stringResource(R.string.vault_enter_pin))
        } else {
            PinField(confirmPin.value, { confirmPin.value = it }, stringResource(R.string.vault_confirm_pin))
        }
        // A local error (too short or mismatch) wins over the error passed in; with both empty or
        // null nothing is shown.
        val shown = localError.value.ifEmpty { error ?: "" }
        if (shown.isNotEmpty()) Text(shown, color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))
        Row {
            TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
            Spacer(Modifier.width(8.dp))
            // VaultPinSetupLambda receives step, both PIN states and localError, so the check and
            // the step change happen on the same state objects this form reads.
            Button(onClick = VaultPinSetupLambda(errorMinDigits, onPinCreated, errorMismatch, step, pin, localError, confirmPin)) {
                // The button label comes from VaultPinSetupSlot with the step and this RowScope as
                // receiver.
                VaultPinSetupSlot(step, 0)(this)
            }
        }
    }
}

/** The locked vault: the PIN and Unlock; a wrong PIN or the server's lockout shows under the field. */
@Composable
fun VaultLockedState(error: String?, onUnlock: (String) -> Unit) {
    val pin = remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Icon(Icons.Filled.Lock, stringResource(R.string.content_desc_locked), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.height(16.dp))
        PinField(pin.value, { pin.value = it }, stringResource(R.string.vault_enter_pin))
        // Two server codes map to localized text; any other non-null error is shown as given.
        when (error) {
            null -> {}
            "wrong_pin" -> Text(stringResource(R.string.lock_wrong_pin), color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
            "vault_locked_out" -> Text(stringResource(R.string.lock_too_many_attempts), color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
            else -> Text(error, color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
        }
        Spacer(Modifier.height(16.dp))
        // Enabled only at 4 or more digits, so with PinField's cap the PIN sent is 4 to 8 digits;
        // the field is cleared after onUnlock, so a wrong PIN must be typed again.
        Button(onClick = { onUnlock(pin.value); pin.value = "" }, enabled = pin.value.length >= 4, shape = RoundedCornerShape(12.dp)) { VaultScreenButtonLambda(8) }
    }
}

/**
 * ALL and NOTES both fall to the note icon, as does any item mapped to them below.
 */
private fun VaultFolder.icon(): ImageVector = when (this) {
    VaultFolder.PHOTOS -> Icons.Filled.Image
    VaultFolder.DOCUMENTS -> Icons.Filled.Description
    VaultFolder.PASSWORDS -> Icons.Filled.Key
    else -> Icons.Filled.StickyNote2
}

/** The open vault: the filter chips, the count and size, then the items (tap the bin to delete) and Load more while there are more. */
@Composable
fun VaultUnlockedContent(
    items: List<VaultItemDto>,
    total: Int,
    storageUsed: Long,
    selectedFolder: VaultFolder,
    hasMore: Boolean,
    onFolderSelected: (VaultFolder) -> Unit,
    onDelete: (VaultItemDto) -> Unit,
    onLoadMore: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // The filter chips are emitted into this LazyRow by VaultScreen2_1_7, invoked with the
        // row's LazyListScope as receiver.
        LazyRow(Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            VaultScreen2_1_7(selectedFolder, 3, onFolderSelected).invoke(this)
        }
        // The total and the storage size in bytes, formatted by Formatter into a short localized
        // size string such as a few MB.
        Text(
            "$total · ${Formatter.formatShortFileSize(LocalContext.current, storageUsed)}",
            modifier = Modifier.padding(horizontal = 16.dp), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // With no items the message replaces the list, so Load more is not shown even while
        // hasMore is true.
        if (items.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.vault_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Items are keyed by id, and Compose rejects duplicate keys, so ids must be unique
                // within the list.
                items(items, key = { it.id }) { item ->
                    val folder = VaultFolder.entries.firstOrNull { it.itemType == item.type } ?: VaultFolder.NOTES
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(folder.icon(), contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(item.name, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface)
                            Text(stringResource(folder.labelRes), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        // The bin only passes the item to onDelete; in VaultScreen the
                        // confirmation dialog is driven by itemToDelete.
                        IconButton(onClick = { onDelete(item) }) { Icon(Icons.Filled.Delete, stringResource(R.string.delete)) }
                    }
                }
                // Added after the items so the button sits at the list's end and scrolls with it.
                if (hasMore) {
                    item { TextButton(onClick = onLoadMore, modifier = Modifier.fillMaxWidth()) { VaultScreenButtonLambda(9) } }
                }
            }
        }
    }
}

/** What to add: photo, file, note or password. */
@Composable
fun VaultAddMenu(onDismiss: () -> Unit, onSelect: (Any?) -> Unit) {
    // No confirm button: picking an option in the body, built by VaultAddMenuLambda2, is the
    // choice.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.add)) },
        text = { VaultAddMenuLambda2(0, onSelect)() },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/**
 * Adding an item of [type]: a note (title, content), a password (service, password), or a photo or
 * file picked and uploaded first (its name); [onAdd] gets the name, file id, data and size.
 */
@Composable
fun VaultAddItemDialog(type: VaultFolder, onDismiss: () -> Unit, onAdd: (String, String, String, Long) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    val value = remember { mutableStateOf("") }
    val picked = remember { mutableStateOf<Uri?>(null) }
    val uploading = remember { mutableStateOf(false) }
    val uploadError = remember { mutableStateOf<String?>(null) }
    // Photos and documents need a picked and uploaded file; every other type, ALL included, takes
    // a typed value instead.
    val needsFile = type == VaultFolder.PHOTOS || type == VaultFolder.DOCUMENTS
    // A cancelled pick returns null and leaves the earlier pick and name untouched.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            picked.value = uri
            // The display name fills the name field only when it is blank, so a typed name is
            // kept.
            if (name.value.isBlank()) {
                // A null cursor skips the lookup; use closes the cursor afterwards.
                context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                    val i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the column is absent and moveToFirst is false
                    // on an empty cursor; either case leaves the name blank.
                    if (i >= 0 && c.moveToFirst()) name.value = c.getString(i) ?: ""
                }
            }
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(type.labelRes)) },
        text = {
            Column {
                // The label text is chosen by VaultAddItemDialogLambda from the type.
                OutlinedTextField(value = name.value, onValueChange = { name.value = it }, label = { VaultAddItemDialogLambda(type, 0)() }, singleLine = true)
                if (needsFile) {
                    // Photos restrict the picker to images; documents accept any MIME type.
                    TextButton(onClick = { picker.launch(if (type == VaultFolder.PHOTOS) "image/*" else "*/*") }) {
                        // After a pick the button shows the URI's last path segment instead of the
                        // option name.
                        Text(picked.value?.lastPathSegment ?: stringResource(if (type == VaultFolder.PHOTOS) R.string.vault_option_photo else R.string.vault_option_file))
                    }
                } else {
                    // Holds the note content or the password, masked only for PASSWORDS.
                    OutlinedTextField(
                        value = value.value, onValueChange = { value.value = it },
                        label = { VaultAddItemDialogLambda(type, 1)() },
                        visualTransformation = if (type == VaultFolder.PASSWORDS) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
                    )
                }
                // Spinner while an upload is running; the confirm button stays disabled meanwhile.
                if (uploading.value) CircularProgressIndicator()
                // Shows the last upload failure; it is cleared when a new upload starts.
                uploadError.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 14.sp) }
            }
        },
        confirmButton = {
            TextButton(enabled = name.value.isNotBlank() && !uploading.value && (if (needsFile) picked.value != null else value.value.isNotEmpty()), onClick = {
                val uri = picked.value
                if (!needsFile || uri == null) {
                    // Text items send an empty file id, and their size is the value's character
                    // count, e.g. "hunter2" gives 7; the name is trimmed but the value is not.
                    onAdd(name.value.trim(), "", value.value, value.value.length.toLong())
                } else {
                    // Set before launching so the enabled check turns false and a second tap can't
                    // start another upload.
                    uploading.value = true
                    uploadError.value = null
                    // The scope belongs to the dialog's composition, so closing the dialog cancels
                    // a running upload.
                    scope.launch {
                        // Reading the file and the network call run off the main thread.
                        val uploaded = withContext(Dispatchers.IO) {
                            // Any exception, including a null stream from openInputStream hitting
                            // !!, becomes a failure instead of crashing.
                            runCatching {
                                // Falls back to a generic binary type when the resolver knows
                                // none.
                                val mime = context.contentResolver.getType(uri) ?: "application/octet-stream"
                                // Reads the whole file into memory; its length is the size
                                // reported to onAdd.
                                val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                                // Sent as the multipart part "file", with the trimmed name as the
                                // file name.
                                val part = MultipartBody.Part.createFormData("file", name.value.trim(), bytes.toRequestBody(mime.toMediaTypeOrNull()))
                                val response = ApiClient.chatApi.uploadFile(part)
                                // Succeeds only when the body and its data are present, yielding
                                // the file id and the byte count; otherwise it fails with the HTTP
                                // code and message, trimmed so an empty message gives just e.g.
                                // "413".
                                response.body()?.data?.let { it.fileId to bytes.size.toLong() }
                                    ?: error("${response.code()} ${response.message()}".trim())
                            }
                        }
                        // Cleared for both outcomes before the result is handled, so a failure
                        // leaves the dialog ready to retry.
                        uploading.value = false
                        // On success onAdd gets an empty data string and the uploaded byte count;
                        // on failure the message, or the exception text if it has none, shows in
                        // the dialog.
                        uploaded
                            .onSuccess { onAdd(name.value.trim(), it.first, "", it.second) }
                            .onFailure { uploadError.value = it.message ?: it.toString() }
                    }
                }
            }) { Text(stringResource(R.string.add)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/** One option of the add menu: its icon and label; a tap picks it. */
@Composable
internal fun VaultAddOption(icon: ImageVector, label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null)
        Spacer(Modifier.width(12.dp))
        Text(label)
    }
}
