package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase

/**
 * Age in ms of the most recently updated cached contact, or Long.MAX_VALUE
 * when there is no cache or it cannot be read.
 */
suspend fun ChatRepository.contactsCacheAgeMs(): Long {
    return try {
        val ctx = MarsApplication.appContext ?: return Long.MAX_VALUE
        val newest = AppDatabase.getInstance(ctx).contactDao()
            .getAllContacts()
            .maxOfOrNull { it.updatedAtLocal }
            ?: return Long.MAX_VALUE
        // Negative if updatedAtLocal is later than the device clock, for example after the clock
        // is set back.
        System.currentTimeMillis() - newest
    } catch (e: Exception) {
        Long.MAX_VALUE
    }
}
