/*
 * Runs the app's background paths end to end against a StubServer that the StandIn rule starts. It
 * covers a UnifiedPush broadcast becoming a chat notification with a quick reply, device
 * registration at sign-in with the oldest device dropped at the limit, and a diagnostic upload. It
 * also covers a scheduled send's notification, the presence heartbeat while MainActivity is shown,
 * and the WorkManager job queued after boot. Users are signed up through the rule and the app acts
 * as one of them through actAs. Results are read from the server's state under its lock, or from
 * the shadow NotificationManager.
 */
package com.lanlaro.app.data

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.app.RemoteInput
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanlaro.app.MainActivity
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.util.PresenceHeartbeat
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RegisterDeviceRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createDirectChat
import com.lanlaro.app.ui.navigation.registerDevice
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.sendScheduledMessageBody
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import com.lanlaro.stub.server.diagnostics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes, quick replies and the device registration of a sign-in, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    @get:Rule
    val standIn = StandIn()

    private val context = MarsApplication.appContext
    /**
     * Shadow of the app's NotificationManager; its allNotifications list is what the tests poll.
     */
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * Unlike StandIn.waitFor, this idles only the main looper, in 100 ms steps, for up to 10 s.
     * Work posted to the main thread gets its turn there between checks.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out: $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun aPushMessageShowsItsChatsNotificationAndAQuickReplyFromItReachesTheSender() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        // Bob creates the direct chat and writes in it, so ann has an incoming message to be
        // notified about.
        val chatId = runBlocking {
            standIn.actAs(bob)
            val chat = (ChatRepository().createDirectChat(ann.id) as ApiResult.Success).data
            ChatRepository().sendMessage(chat.id, "hi ann")
            chat.id
        }
        standIn.actAs(ann)
        // The push broadcast below names instance-1 in its token extra; this preference is set to
        // the same value before it is sent.
        context.getSharedPreferences("mars_up_prefs", 0).edit().putString("up_instance", "instance-1").apply()

        context.sendBroadcast(
            Intent("org.unifiedpush.android.connector.MESSAGE").setPackage(context.packageName)
                .putExtra("token", "instance-1")
                .putExtra("message", """{"chat_id":"$chatId","chat_type":"direct"}""")
        )
        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }
        // first throws if no posted notification carries actions, so this also asserts that the
        // chat notification has them.
        val notification = notifications.allNotifications.first { it.actions != null }
        // Tapping the notification must open this chat, so its content intent carries the chat id
        // as open_chat_id.
        assertEquals(chatId, shadowOf(notification.contentIntent).savedIntent.getStringExtra("open_chat_id"))

        val action = notification.actions.first { it.remoteInputs != null }
        // Copies the reply action's saved intent and adds the typed text under reply_text, as a
        // reply from the notification would.
        val reply = Intent(shadowOf(action.actionIntent).savedIntent)
        RemoteInput.addResultsToIntent(action.remoteInputs, reply, Bundle().apply { putCharSequence("reply_text", "hello bob") })
        context.sendBroadcast(reply)
        // The reply has landed once the server holds a non-empty message from ann in this chat.
        waitFor("the reply on the server") {
            synchronized(standIn.server.state) {
                standIn.server.state.chats.getValue(chatId).messages.any { it.senderId == ann.id && it.content.isNotEmpty() }
            }
        }
    }

    @Test
    fun signingInRegistersTheDeviceAndAtTheLimitTheOldestIsReclaimed() {
        val ann = standIn.signUp("ann")
        standIn.actAs(ann)
        // No device id of an earlier sign-in in this process.
        PushTokenManager.clearAll(context)
        // A lambda, so each call reads ann's devices afresh under the server state's lock.
        val devices = { synchronized(standIn.server.state) { standIn.server.state.devices.values.filter { it.userId == ann.id } } }
        runBlocking {
            // Eight earlier registrations, spaced 5 ms apart so their activity times are ordered,
            // put ann at the device limit the test expects.
            for (i in 1..8) {
                ApiClient.chatApi.registerDevice(RegisterDeviceRequest(name = "old $i", platform = "android", pushToken = "push-$i"))
                Thread.sleep(5)
            }
        }
        val oldest = devices().minBy { it.lastActiveAt }

        // The sign-in registration: with eight devices already present, the count stays 8, the
        // oldest is gone, and the newest created device has the id the app stored.
        runBlocking { registerDevice(context) }

        assertEquals(8, devices().size)
        assertFalse(devices().any { it.id == oldest.id })
        assertEquals(PushTokenManager.getDeviceId(context), devices().maxBy { it.createdAt }.id)
    }

    @Test
    fun aDiagnosticReportIsUploaded() {
        // Queues a report named doze_sync and then uploads what is pending; the wait passes once a
        // server diagnostic contains that name.
        CrashReporter.reportDiag(context, "doze_sync", """{"ran":true}""")
        CrashReporter.sendPending(context)
        waitFor("the report on the server") {
            synchronized(standIn.server.state) { standIn.server.state.diagnostics.any { "doze_sync" in it } }
        }
    }

    @Test
    fun aScheduledSendShowsTheSentNotificationAtItsTime() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(ann)
        val chatId = runBlocking { (ChatRepository().createDirectChat(bob.id) as ApiResult.Success).data.id }
        // A ViewModelStore of its own gives ChatViewModel a scope outside any activity; finally
        // clears it even when the wait fails.
        val store = ViewModelStore()
        try {
            val chatViewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]
            chatViewModel.appContext = context
            // The send time is one second ahead, as UTC ISO-8601 text, so the mars_scheduled
            // notification is due well within waitFor's 10 s.
            val at = OffsetDateTime.now(ZoneOffset.UTC).plusSeconds(1).toString()
            runBlocking { chatViewModel.sendScheduledMessageBody(chatId, "see you later", null, at, bob.id, "direct", null) }
            waitFor("the sent notification") {
                notifications.allNotifications.any { it.channelId == "mars_scheduled" }
            }
        } finally {
            store.clear()
        }
    }

    @Test
    fun theAppInTheForegroundSendsThePresenceHeartbeat() {
        // The startup provider attaches the process lifecycle; Robolectric creates a provider only
        // when asked.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val ann = standIn.signUp("ann")
        standIn.actAs(ann)
        // A loop left by an earlier test of this process would wait out its 30 s first.
        PresenceHeartbeat.job?.cancel()
        // The account object is fetched once and its lastHeartbeat polled without the lock while
        // the activity runs.
        val account = standIn.server.state.accounts.getValue(ann.id)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("the heartbeat on the server") { account.lastHeartbeat > 0 }
        }
        // The process lifecycle reaches its stop after its delay; the activity has let go of its
        // observer by then (onDestroy), so the foreground flag and the loop stay as onStart left them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Resets the foreground flag and stops the loop so that later tests in this process start
        // without them.
        MessageSyncHelper.isAppInForeground = false
        PresenceHeartbeat.job?.cancel()
    }

    @Test
    fun afterABootThePeriodicSyncIsQueued() {
        // The library manifests' WorkManager initializer is not merged here.
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        standIn.actAs(standIn.signUp("ann"))
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        // After the boot broadcast, exactly one unique work named doze_sync must exist, in the
        // ENQUEUED state.
        val queued = WorkManager.getInstance(context).getWorkInfosForUniqueWork("doze_sync").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), queued.map { it.state })
    }
}
