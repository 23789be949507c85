/*
 * Checks the Room message cache through AppDatabase's shared instance under Robolectric. A chat's
 * messages read back newest first, and an upsert replaces an existing row. The stale cleanup
 * deletes only rows still sending whose local update time is below the cutoff.
 */
package com.lanlaro.app.data.db

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * A getter, so each use calls getInstance again instead of holding one instance in the test.
     */
    private val db get() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    /**
     * Builds a MessageEntity with a fixed sender and text; only the id, chat, creation time,
     * status and local update time vary.
     */
    private fun message(id: String, chatId: String, createdAt: String, status: String? = "sent", updatedAtLocal: Long = 0L) =
        MessageEntity(id, chatId, "u1", "Ann", "text $id", "text", false, createdAt, null, null, status, true,
            null, null, null, null, null, null, false, false, null, null, updatedAtLocal)

    @Test
    fun cachedMessagesAreReadBackNewestFirst() = runBlocking {
        val dao = db.messageDao()
        dao.insertAll(listOf(
            message("m1", "c1", "2024-05-01T10:00:00Z"),
            message("m3", "c1", "2024-05-01T10:02:00Z"),
            message("m2", "c1", "2024-05-01T10:01:00Z"),
            message("x1", "c2", "2024-05-01T10:03:00Z"),
        ))
        // Upserting an existing id replaces that row, so c1 still has three messages and m2
        // carries the edited text.
        dao.upsertMessage(message("m2", "c1", "2024-05-01T10:01:00Z").copy(content = "edited"))

        // Inserted out of order, the rows come back by creation time descending; limit 2 drops m1,
        // and c2's x1 is never read.
        assertEquals(listOf("m3", "m2"), dao.getRecentMessages("c1", 2).map { it.messageId })
        val all = dao.observeMessages("c1").first()
        assertEquals(listOf("m3", "m2", "m1"), all.map { it.messageId })
        assertEquals("edited", all[1].content)
    }

    @Test
    fun staleCleanupDropsOnlyOldSendingRows() = runBlocking {
        val dao = db.messageDao()
        dao.insertAll(listOf(
            message("s-old", "c3", "a", status = "sending", updatedAtLocal = 999),
            message("s-edge", "c3", "b", status = "sending", updatedAtLocal = 1000),
            message("sent-old", "c3", "c", status = "sent", updatedAtLocal = 1),
        ))
        dao.deleteOlderThan(1000)
        // With cutoff 1000, s-old at 999 is deleted and s-edge at exactly 1000 stays. sent-old at
        // 1 stays because it is not sending. Creation times "c" then "b" order the two that
        // remain.
        assertEquals(listOf("sent-old", "s-edge"), dao.observeMessages("c3").first().map { it.messageId })
    }
}
