package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication

/** Return cached contacts immediately for instant UI display. No network call. */
suspend fun ChatRepository.getCachedContactsInstant(): List<com.lanlaro.app.data.model.ContactItem> {
        val ctx = MarsApplication.appContext
        // A null context skips the validity check. An invalid cache gives an empty list rather
        // than stale contacts.
        if (ctx != null && !isCacheValid(ctx)) return emptyList()
        val contacts = loadCachedContacts()
        return contacts
}
