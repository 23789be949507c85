/*
 * Shows a searchable bottom sheet of contacts. The search text is kept in saveable state, the
 * filtered list is recomputed from that text and the contacts, and each filtered entry is passed
 * to the caller's row lambda by its index. The caller decides what dismissing and tapping a row
 * do; this sheet only filters the list and lays it out.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ContactItem

/**
 * The contact picker of the attach menu: the contacts, filtered by name or username as the search
 * field changes; [row] draws the contact at an index of the filtered list (the chat route's row
 * sends it as a contact card, or invites it, when tapped).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactPicker(
    contacts: List<ContactItem>,
    onDismiss: () -> Unit,
    row: @Composable LazyItemScope.(List<ContactItem>, Int) -> Unit,
) {
    // rememberSaveable keeps the typed query across configuration changes; it starts empty, which
    // shows every contact.
    val query = rememberSaveable { mutableStateOf("") }
    // Keyed on both the contacts and the query, so the filter reruns when either changes and not
    // on every recomposition. The query is trimmed and then matched as a case-insensitive
    // substring of the display name or the username. For example, "  AN " matches a display name
    // of "Joan", and a blank query returns the given list as it is.
    val filteredContacts = remember(contacts, query.value) {
        val q = query.value.trim()
        if (q.isEmpty()) contacts
        else contacts.filter { it.displayName.contains(q, ignoreCase = true) || it.username.contains(q, ignoreCase = true) }
    }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
            Text(stringResource(R.string.attach_contact), style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = { Text(stringResource(R.string.placeholder_search_contacts)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
            )
            // This message shows both when there are no contacts at all and when the query matches
            // none. It sits above the list, which then draws nothing.
            if (filteredContacts.isEmpty()) {
                Text(stringResource(R.string.msg_no_contacts_short), modifier = Modifier.padding(vertical = 16.dp))
            }
            // The list is capped at 420 dp and scrolls within that height, so a long list does not
            // stretch the sheet.
            LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
                // The row gets the filtered list and an index, so an index always refers to
                // filteredContacts and never to the unfiltered contacts.
                items(filteredContacts.size) { index -> row(filteredContacts, index) }
            }
        }
    }
}
