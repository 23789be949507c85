/*
 * Loads the contact list and caches it on success; on a server error or an exception it falls back
 * to cached contacts, reporting an error only when the cache is empty.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Contact
import com.lanlaro.app.util.ResourceStrings

/**
 * Get the contact list.
 *
 * Returns a flat list of [Contact].
 */
suspend fun ChatRepository.getContacts(): ApiResult<List<Contact>> = try {
    val response = api.getContacts()
    if (response.isSuccessful && response.body()?.ok == true) {
        val contacts = response.body()!!.data!!.contacts
        cacheContacts(contacts)
        ApiResult.Success(contacts)
    } else {
        // The server's own message is used unchanged when present; otherwise the parsed message is
        // used, with a localized fallback.
        val errorMsg = response.body()?.error?.message
            ?: parseErrorMessage(response, ResourceStrings.getString(R.string.error_load_contacts))
        val cached = loadCachedContacts()
        if (cached.isNotEmpty()) ApiResult.Success(cached)
        else ApiResult.Error(errorMsg, code = response.code())
    }
} catch (e: Exception) {
    val cached = loadCachedContacts()
    if (cached.isNotEmpty()) ApiResult.Success(cached) else ChatRepository.actionableError(e)
}
