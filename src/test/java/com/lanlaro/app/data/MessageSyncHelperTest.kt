/*
 * Checks that MessageSyncHelper keeps one notification per chat whose text counts the syncs
 * triggered for that chat, and that the count starts over once the notification is cancelled. No
 * server is started; signOut removes the chat's notification and clears the token after each test.
 */
package com.lanlaro.app.data

import android.app.Notification
import android.app.NotificationManager
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageSyncHelperTest {
    private val context = MarsApplication.appContext
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    @After
    fun signOut() {
        MessageSyncHelper.cancelChatNotification(context, "chat-1")
        ApiClient.token = null
    }

    /**
     * Polls for up to 5 s until there is exactly one notification whose text passes expected. With
     * none or several it keeps waiting, then fails, listing what is shown.
     */
    private fun textOnceShown(expected: (String?) -> Boolean): String? {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            val text = notifications.allNotifications.singleOrNull()?.extras?.getString(Notification.EXTRA_TEXT)
            if (text != null && expected(text)) return text
            Thread.sleep(20)
        }
        throw AssertionError("no matching notification: ${notifications.allNotifications}")
    }

    @Test
    fun backgroundMessagesAreCountedInTheirChatsNotificationUntilItIsCleared() {
        ApiClient.token = "signed-in"

        MessageSyncHelper.triggerSync(context, "chat-1", "direct")
        val first = textOnceShown { true }
        MessageSyncHelper.triggerSync(context, "chat-1", "direct")
        // A second sync for the same chat replaces the text with a count prefix: "2 · " followed
        // by the first text.
        assertEquals("2 · $first", textOnceShown { it != first })

        MessageSyncHelper.cancelChatNotification(context, "chat-1")
        assertTrue(notifications.allNotifications.isEmpty())
        MessageSyncHelper.triggerSync(context, "chat-1", "direct")
        // After the cancel the count is gone, so the next sync shows the plain first text again.
        assertEquals(first, textOnceShown { true })
    }
}
