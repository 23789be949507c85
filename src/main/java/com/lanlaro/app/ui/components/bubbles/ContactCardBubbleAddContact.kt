/*
 * Adds the contact behind a shared card through the chat API, setting added only on a successful
 * response and clearing the in-progress flag whatever the outcome.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.AddContactRequest

private suspend fun addContactFromCard(
    card: ContactCard,
    added: MutableState<Boolean>,
    adding: MutableState<Boolean>,
) {
    try {
        val response = ApiClient.chatApi.addContact(AddContactRequest(card.userId))
        if (response.isSuccessful) {
            added.value = true
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops; other errors are swallowed.
        throw e
    } catch (_: Exception) {
        // silent
    } finally {
        adding.value = false
    }
}
