/*
 * Keeps the contacts screen state, the blocked-user count and the set of verified user ids as
 * state flows, filling them from the local contact table, the repository and direct API calls, all
 * launched on the given scope. On creation it starts watching the database so that any non-empty
 * table replaces the contact list. loadContacts shows cached contacts first and skips the network
 * while that cache is under 30 seconds old. Adding a contact reloads the list, while removing one
 * filters it locally only after the server confirms.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.blockUser
import com.lanlaro.app.data.repository.contactsCacheAgeMs
import com.lanlaro.app.data.repository.getBlockedUsers
import com.lanlaro.app.data.repository.getCachedContactsInstant
import com.lanlaro.app.data.repository.getContacts
import com.lanlaro.app.data.repository.unblockUser
import com.lanlaro.app.data.model.ContactItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.api.ApiClient

class ContactsDelegate(
    private val repository: ChatRepository,
    private val scope: CoroutineScope
) {
    internal val _contactsScreenState = MutableStateFlow(ContactsScreenState())
    val contactsScreenState: StateFlow<ContactsScreenState> = _contactsScreenState.asStateFlow()

    init {
        // Collection lasts as long as the scope; without an app context an empty flow emits once
        // and changes nothing. Empty emissions are ignored, so an empty table cannot wipe a list
        // that is already loaded.
        scope.launch {
            (MarsApplication.appContext?.let { ctx ->
                AppDatabase.getInstance(ctx).contactDao().getAllFlat()
            } ?: flowOf(emptyList()))
                .collect { list ->
                    if (list.isNotEmpty()) {
                        _contactsScreenState.value = ContactsScreenState(list.map { ContactItem(it.userId, it.username, it.displayName, it.avatarUrl, it.isOnline, it.addedAt) }, false, null)
                    }
                }
        }
    }

    fun loadContacts() {
        scope.launch {
            val cached = withContext(Dispatchers.IO) { repository.getCachedContactsInstant() }
            val current = _contactsScreenState.value
            if (cached.isNotEmpty()) {
                // A non-empty cache replaces the whole state; when the cache is empty, both
                // remaining branches keep the current contacts and only clear loading and error.
                _contactsScreenState.value = ContactsScreenState(cached, false, null)
            } else if (current.contacts.isNotEmpty()) {
                _contactsScreenState.value = current.copy(isLoading = false, error = null)
            } else {
                _contactsScreenState.value = current.copy(isLoading = false, error = null)
            }
            // Example: a non-empty cache 10 000 ms old returns below, while one 45 000 ms old, or
            // an empty cache of any age, goes on to the network.
            val cacheAge = withContext(Dispatchers.IO) { repository.contactsCacheAgeMs() }
            // A fresh cache makes the network request unnecessary
            if (cached.isNotEmpty() && cacheAge < 30_000L) return@launch
            when (val result = withContext(Dispatchers.IO) { repository.getContacts() }) {
                is ApiResult.Success -> {
                    // The network result replaces the whole state, including any cached list shown
                    // above.
                    _contactsScreenState.value = ContactsScreenState(contacts = result.data, isLoading = false)
                }
                is ApiResult.Error -> {
                    // An error is shown only when nothing was cached; otherwise the cached list
                    // stays and only loading is cleared.
                    if (cached.isEmpty()) {
                        // Transport security errors are shown as a retry hint instead of the raw message
                        val firstSetup = result.message?.contains("TRANSPORT_HMAC", ignoreCase = true) == true ||
                            result.message?.contains("TRANSPORT_REQUIRED", ignoreCase = true) == true ||
                            result.message?.contains("TRANSPORT_REPLAY", ignoreCase = true) == true ||
                            result.message?.contains("HMAC salt", ignoreCase = true) == true
                        // Matching is case-insensitive: a message containing "transport_replay"
                        // becomes the retry hint, while any other message is shown unchanged, and
                        // a null message leaves the error null.
                        _contactsScreenState.value = _contactsScreenState.value.copy(
                            error = if (firstSetup) {
                                "Восстановление защищённого соединения, повторите…"
                            } else {
                                result.message
                            }
                        )
                    } else {
                        _contactsScreenState.value = _contactsScreenState.value.copy(isLoading = false)
                    }
                }
                else -> {}
            }
        }
    }

    fun blockUser(userId: String) {
        scope.launch {
            // Exceptions are dropped, and neither the contact list nor blockedUserCount is
            // refreshed here.
            try { withContext(Dispatchers.IO) { repository.blockUser(userId) } } catch (_: Exception) {}
        }
    }

    fun unblockUser(userId: String) {
        scope.launch {
            try { withContext(Dispatchers.IO) { repository.unblockUser(userId) } } catch (_: Exception) {}
        }
    }

    internal val _blockedUserCount = MutableStateFlow(0)
    val blockedUserCount: StateFlow<Int> = _blockedUserCount.asStateFlow()

    fun loadBlockedUserCount() {
        scope.launch {
            // Only a success updates the count, to the size of the returned list; any other result
            // keeps the previous value, which starts at 0.
            when (val result = withContext(Dispatchers.IO) { repository.getBlockedUsers() }) {
                is ApiResult.Success -> {
                    _blockedUserCount.value = result.data.size
                }
                else -> { }
            }
        }
    }

    internal val _verifiedUserIds = MutableStateFlow<Set<String>>(emptySet())
    val verifiedUserIds: StateFlow<Set<String>> = _verifiedUserIds.asStateFlow()

    fun loadVerifiedContacts() {
        scope.launch {
            try {
                // This call runs on the scope's dispatcher rather than Dispatchers.IO; a failed
                // response, a missing body or an exception leaves the previous set.
                val response = ApiClient.chatApi.listVerifiedContacts()
                if (!response.isSuccessful) return@launch
                response.body()?.data?.let { data ->
                    _verifiedUserIds.value = data.contacts.map { it.userId }.toSet()
                }
            } catch (_: Exception) {
            }
        }
    }

    fun addContact(userId: String) {
        scope.launch {
            when (val result = withContext(Dispatchers.IO) { repository.addContact(userId) }) {
                is ApiResult.Success -> {
                    // The new contact appears only if the cache already holds it or the network
                    // fetch runs, and loadContacts skips that fetch when the cache is non-empty
                    // and under 30 seconds old.
                    loadContacts()
                }
                is ApiResult.Error -> {
                    _contactsScreenState.value = _contactsScreenState.value.copy(error = result.message)
                }
                else -> {}
            }
        }
    }

    fun removeContact(userId: String) {
        scope.launch {
            // The same call as the API's DELETE contacts/{userId}; a failure keeps the list and shows
            // the server's message.
            try {
                val response = ApiClient.chatApi.removeContact(userId)
                // Both an HTTP success and ok == true are required; the entry is dropped only from
                // the in-memory list, with nothing reloaded.
                if (response.isSuccessful && response.body()?.ok == true) {
                    _contactsScreenState.value = _contactsScreenState.value.copy(
                        contacts = _contactsScreenState.value.contacts.filter { it.userId != userId }
                    )
                } else {
                    // The error becomes null when the body carries no error message.
                    _contactsScreenState.value = _contactsScreenState.value.copy(error = response.body()?.error?.message)
                }
            } catch (e: Exception) {
                // Falls back to toString so that an exception without a message still sets an
                // error.
                _contactsScreenState.value = _contactsScreenState.value.copy(error = e.message ?: e.toString())
            }
        }
    }
}
