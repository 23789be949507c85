/*
 * Renders the call-link screen. It asks for the links once when the screen enters composition,
 * then lists them from CallLinkUiState with copy, share, join-request and revoke actions on each
 * row. Every change goes back out through the callbacks, so the screen never edits the state it
 * shows. Two local values decide which dialog sits above the list: showCreate opens
 * CreateCallLinkDialog, and a non-null revokeId opens the revoke confirmation. The create dialog
 * builds a CreateCallLinkRequest from its fields, and onRevoke is called only from the confirm
 * button.
 */
package com.lanlaro.app.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.CallLink
import com.lanlaro.app.data.model.CreateCallLinkRequest
import com.lanlaro.app.viewmodel.CallLinkUiState

/**
 * The user's call links: create (title, password, approval, max participants),
 * share, revoke, and the join requests of a link to approve or reject. Titles and labels are the
 * [ChatScreenLambda] pieces of this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallLinksScreen(
    state: CallLinkUiState,
    onBack: () -> Unit,
    onLoad: () -> Unit,
    onCreate: (CreateCallLinkRequest) -> Unit,
    onLoadRequests: (String) -> Unit,
    onRevoke: (String) -> Unit,
    onApprove: (String, String) -> Unit,
    onReject: (String, String) -> Unit,
    onRetry: () -> Unit,
) {
    // Read once per composition and handed to both row actions, so they run against the screen's
    // current context.
    val context = LocalContext.current
    // Only true while the create dialog is open. Both its dismiss and its create paths set it back
    // to false.
    var showCreate by remember { mutableStateOf(false) }
    // Holds the id of the link waiting for revoke confirmation. Null means no dialog, and any
    // non-null id shows the dialog for that link.
    var revokeId by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so onLoad runs when the screen first enters composition and again only if the
    // screen leaves composition and comes back, not on every recomposition.
    LaunchedEffect(Unit) { onLoad() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ChatScreenLambda.INSTANCE13.render() },
                navigationIcon = { IconButton(onClick = onBack) { ChatScreenLambda.INSTANCE11.render() } }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showCreate = true }) {
                Icon(Icons.Default.Add, contentDescription = stringResource(R.string.call_links_create_title))
            }
        }
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // The error row sits above the links as the first list item, and it is absent whenever
            // state.error is null. Retry is left to the caller through onRetry.
            state.error?.let { error ->
                item {
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                        TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
                    }
                }
            }
            // Keys rows by link id so each row's remembered state follows its link when the list
            // changes. LazyColumn requires these keys to be unique, so two links with the same id
            // would fail.
            items(state.links, key = { it.id }) { link ->
                CallLinkRow(
                    link = link,
                    requests = state.requests[link.id],
                    onCopy = ShareOrCopyLinkAction(context, link, 0),
                    onShare = ShareOrCopyLinkAction(context, link, 1),
                    onLoadRequests = { onLoadRequests(link.id) },
                    onRevoke = { revokeId = link.id },
                    onApprove = { onApprove(link.id, it) },
                    onReject = { onReject(link.id, it) }
                )
                HorizontalDivider()
            }
        }
    }

    // The create callback first closes the dialog and then forwards the request, so the dialog is
    // gone before the caller acts on it.
    if (showCreate) CreateCallLinkDialog(onDismiss = { showCreate = false }, onCreate = { showCreate = false; onCreate(it) })
    // The dialog captures the id as it was when opened. Confirm clears revokeId before calling
    // onRevoke(id), so the dialog closes whether or not revoking succeeds.
    revokeId?.let { id ->
        AlertDialog(
            onDismissRequest = { revokeId = null },
            title = { ChatScreenLambda.INSTANCE19.render() },
            text = { ChatScreenLambda.INSTANCE20.render() },
            confirmButton = { TextButton(onClick = { revokeId = null; onRevoke(id) }) { ChatScreenLambda.INSTANCE19.render() } },
            dismissButton = { TextButton(onClick = { revokeId = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/** The address a call link is shared under; its slug opens `call_link_join/{slug}`. */
internal fun buildShareableUrl(slug: String) = "https://chat.example/call/$slug"

/** Puts [text] on the clipboard and says so. */
internal fun copyToClipboard(context: Context, text: String) {
    // The system clipboard service is fetched from the given context and cast directly to
    // ClipboardManager.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The text serves as both the clip's label and its content.
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    Toast.makeText(context, context.getString(R.string.msg_link_copied), Toast.LENGTH_SHORT).show()
}

/**
 * One link with its actions, followed by any join requests already loaded for it. Every action is
 * passed down as a callback, so the row keeps no state of its own.
 */
@Composable
private fun CallLinkRow(
    link: CallLink,
    requests: List<com.lanlaro.app.data.model.CallLinkJoinRequest>?,
    onCopy: () -> Unit,
    onShare: () -> Unit,
    onLoadRequests: () -> Unit,
    onRevoke: () -> Unit,
    onApprove: (String) -> Unit,
    onReject: (String) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // A link without a title is shown by its slug.
        Text(link.title ?: link.slug, fontWeight = FontWeight.SemiBold)
        // Only the exact callType "video" gets the video label. Any other value, including null,
        // shows the voice label.
        Text(
            (if (link.callType == "video") stringResource(R.string.call_links_label_video) else stringResource(R.string.call_links_label_voice)) +
                " · " + link.slug,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onCopy) { Text(stringResource(R.string.copy_link)) }
            TextButton(onClick = onShare) { Text(stringResource(R.string.call_links_share)) }
            // The requests button appears only on links that require approval.
            if (link.requireApproval) TextButton(onClick = onLoadRequests) { ChatScreenLambda.INSTANCE18.render() }
            TextButton(onClick = onRevoke) { ChatScreenLambda.INSTANCE19.render() }
        }
        // Null means the requests for this link have not been loaded, and nothing is drawn. An
        // empty list also draws nothing.
        requests?.forEach { req ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Falls back from display name to username to user id, so a request with neither
                // name still shows its user id.
                Text(req.displayName ?: req.username ?: req.userId, modifier = Modifier.weight(1f))
                TextButton(onClick = { onApprove(req.id) }) { Text(stringResource(R.string.btn_approve)) }
                TextButton(onClick = { onReject(req.id) }) { Text(stringResource(R.string.btn_decline)) }
            }
        }
    }
}

/**
 * Collects the new link's settings and passes them upward only when the confirm button is pressed.
 * Dismissing the dialog sends nothing.
 */
@Composable
private fun CreateCallLinkDialog(onDismiss: () -> Unit, onCreate: (CreateCallLinkRequest) -> Unit) {
    // Read during composition because the confirm click handler runs outside composition and
    // cannot call stringResource.
    val defaultVideo = stringResource(R.string.call_links_default_video)
    // These remembered fields live only while the dialog is in composition. The screen removes the
    // dialog on close, so each opening starts with empty fields.
    var title by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var maxParticipants by remember { mutableStateOf("") }
    var requireApproval by remember { mutableStateOf(false) }
    // The confirm button maps the fields into a request. A blank title becomes the default video
    // string, and a blank password becomes null. The participant count goes through toIntOrNull,
    // so an empty field gives null, and so does a digit run too large for an Int, such as
    // 99999999999. The type is always "personal".
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { ChatScreenLambda.INSTANCE14.render() },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title, { title = it }, label = { ChatScreenLambda.INSTANCE15.render() }, singleLine = true)
                OutlinedTextField(password, { password = it }, label = { ChatScreenLambda.INSTANCE16.render() }, singleLine = true)
                // Non-digit characters are dropped as they are typed, so this field only ever
                // holds digits or nothing.
                OutlinedTextField(
                    maxParticipants, { v -> maxParticipants = v.filter { it.isDigit() } },
                    label = { ChatScreenLambda.INSTANCE17.render() }, singleLine = true
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Approval is off unless the user ticks the box.
                    Checkbox(checked = requireApproval, onCheckedChange = { requireApproval = it })
                    Text(stringResource(R.string.call_links_field_require_approval))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onCreate(
                    CreateCallLinkRequest(
                        type = "personal",
                        title = title.ifBlank { defaultVideo },
                        password = password.ifBlank { null },
                        maxParticipants = maxParticipants.toIntOrNull(),
                        requireApproval = requireApproval
                    )
                )
            }) { ChatScreenLambda.INSTANCE14.render() }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
