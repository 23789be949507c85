/*
 * Fetches the contact list through the shared chat API and writes the outcome into caller-owned
 * Compose states: the contacts on success, a localized error message on any failure, then the
 * loading flag.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.ContactsData
import kotlin.coroutines.cancellation.CancellationException

/** Loads the contact list, storing an error message when the request fails. */
internal suspend fun loadContacts(
    chatContext: Context,
    contacts: MutableState<List<ContactItem>>,
    contactsError: MutableState<String?>,
    contactsLoading: MutableState<Boolean>,
) {
    try {
        val api = ApiClient.chatApi
        val response = api.getContacts()
        // A non-successful HTTP response gives a null body, so it takes the same error path as a
        // body whose ok flag is false.
        val body = if (response.isSuccessful) response.body() else null
        if (body != null && body.ok) {
            val payload: ContactsData? = body.data
            // Missing data still replaces the list with an empty one.
            contacts.value = payload?.contacts ?: emptyList()
        } else {
            contactsError.value = chatContext.getString(R.string.error_load_contacts)
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation reaches the coroutine instead of being reported as a load
        // error.
        throw e
    } catch (_: Exception) {
        contactsError.value = chatContext.getString(R.string.error_load_contacts)
    }
    // Reached after success or any handled failure, so loading ends unless cancelled.
    contactsLoading.value = false
}
