package com.lanlaro.app.data

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.db.AppDatabase
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Posts new-message notifications and plays in-app message sounds, honouring the
 * per-category (private / group / channel) notification, sound and vibration settings.
 */
object MessageSyncHelper {

    /**
     * SupervisorJob keeps a failed sound or notification coroutine from cancelling the other
     * launches in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** IDs of posted message notifications; a group summary is posted once there are 2+. */
    val activeNotificationIds = mutableSetOf<Int>()

    /**
     * Per-chat count of notified messages, shown in the notification body when N>1.
     * Reset via cancelChatNotification.
     */
    val perChatUnread = java.util.Collections.synchronizedMap(mutableMapOf<String, Int>())

    /**
     * Bounded dedup cache of message IDs that already produced a notification.
     * Capped at 512 entries; insertion order makes eviction FIFO.
     */
    private val recentNotifiedMsgIds = java.util.Collections.synchronizedMap(
        object : LinkedHashMap<String, Long>(512, 0.75f, false) {
            // The map was built with accessOrder = false, so a key re-put at
            // shouldNotifyForMessage keeps its original slot. The 513th distinct id evicts the
            // oldest insertion even if that entry was refreshed recently.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Long>) = size > 512
        }
    )

    /**
     * Returns true if [msgId] has NOT been notified within the last 24 h and marks it as notified.
     * Returns true for null/blank IDs (can't deduplicate without identity).
     */
    fun shouldNotifyForMessage(msgId: String?): Boolean {
        // Null or blank ids are never recorded, so every such call returns true.
        if (msgId.isNullOrBlank()) return true
        val now = System.currentTimeMillis()
        synchronized(recentNotifiedMsgIds) {
            val existing = recentNotifiedMsgIds[msgId]
            // 24 * 60 * 60 * 1000 = 86,400,000 ms. Once an entry is older than this the message
            // notifies again, and the timestamp below restarts the window.
            if (existing != null && now - existing < 24 * 60 * 60 * 1000L) return false
            recentNotifiedMsgIds[msgId] = now
            return true
        }
    }

    /** Toggle for private chat notifications. */
    @Volatile
    var privateChatNotificationsEnabled = true

    /** Toggle for group chat notifications. */
    @Volatile
    var groupNotificationsEnabled = true

    /** Toggle for channel notifications. */
    @Volatile
    var channelNotificationsEnabled = true

    /** Per-category sound toggles. */
    @Volatile
    var privateChatSoundEnabled = true

    @Volatile
    var groupSoundEnabled = true

    @Volatile
    var channelSoundEnabled = true

    /** Vibration toggles. When false, the notification channel disables vibration. */
    @Volatile
    var privateChatVibrationEnabled = true

    @Volatile
    var groupVibrationEnabled = true

    /**
     * Per-category sound choice. "silent" → no sound.
     * "mars_ping", "mars_bubble", "icq_message", "uhoh" → the matching raw resource;
     * anything else → bundled telegram_style.
     */
    @Volatile
    var privateChatSoundId: String = "default"

    @Volatile
    var groupSoundId: String = "default"

    @Volatile
    var channelSoundId: String = "default"

    /**
     * Sound id last used for each channel id. Android channel sounds can't be changed after
     * creation, so a channel whose sound differs is deleted and recreated.
     */
    private val lastChannelSoundIds = ConcurrentHashMap<String, String>()

    /** Cached flag so we only delete the legacy channels once per process lifetime. */
    private var oldChannelCleaned = false

    /** Set while the app is in the foreground; triggerSync then plays an in-app sound instead of notifying. */
    @Volatile
    var isAppInForeground: Boolean = false

    /** Id of the chat currently open on the screen. */
    @Volatile
    var currentlyOpenChatId: String? = null

    /** Until this time, foreground triggerSync plays no in-app sound. */
    @Volatile
    var suppressInAppSoundUntilMs: Long = 0L

    /** Emits when the app comes to the foreground. */
    val appForegroundedPulses = kotlinx.coroutines.flow.MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST,
    )

    /** Notification channel IDs of earlier builds; deleted once so they don't linger. */
    private val legacyChannelIds = listOf(
        "mars_messages",
        "mars_msg_direct_telegram_style", "mars_msg_direct_mars_ping", "mars_msg_direct_mars_bubble",
        "mars_msg_direct_icq_message", "mars_msg_direct_silent", "mars_msg_direct_default",
        "mars_msg_group_telegram_style", "mars_msg_group_mars_ping", "mars_msg_group_mars_bubble",
        "mars_msg_group_icq_message", "mars_msg_group_silent", "mars_msg_group_default",
        "mars_msg_channel_telegram_style", "mars_msg_channel_mars_ping", "mars_msg_channel_mars_bubble",
        "mars_msg_channel_icq_message", "mars_msg_channel_silent", "mars_msg_channel_default",
        "mars_msg_direct_telegram_style_v2", "mars_msg_direct_mars_ping_v2", "mars_msg_direct_mars_bubble_v2",
        "mars_msg_direct_icq_message_v2", "mars_msg_direct_silent_v2", "mars_msg_direct_default_v2",
        "mars_msg_direct_uhoh_v2",
        "mars_msg_group_telegram_style_v2", "mars_msg_group_mars_ping_v2", "mars_msg_group_mars_bubble_v2",
        "mars_msg_group_icq_message_v2", "mars_msg_group_silent_v2", "mars_msg_group_default_v2",
        "mars_msg_group_uhoh_v2",
        "mars_msg_channel_telegram_style_v2", "mars_msg_channel_mars_ping_v2", "mars_msg_channel_mars_bubble_v2",
        "mars_msg_channel_icq_message_v2", "mars_msg_channel_silent_v2", "mars_msg_channel_default_v2",
        "mars_msg_channel_uhoh_v2"
    )

    /**
     * Clear a specific chat's notification + buffered unread count, so the next incoming
     * message starts a fresh count.
     */
    fun cancelChatNotification(context: Context, chatId: String?) {
        // A blank id has no notification to cancel. The shared no-chat id 1001 is not reachable
        // through this method.
        if (chatId.isNullOrBlank()) return
        try {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager ?: return
            // Derives the per-chat notification id and must stay identical to the formula at
            // showNewMessageNotification, or cancel misses the posted notification. Masking the
            // sign bit keeps it non-negative, the modulo caps it, and +1002 keeps it clear of the
            // summary id 1000 and the no-chat id 1001. A hashCode of -5 masks to 2147483643, then
            // 147483643, giving id 147484645.
            val notifId = (chatId.hashCode() and 0x7FFFFFFF) % 1_000_000_000 + 1002
            nm.cancel(notifId)
            synchronized(activeNotificationIds) { activeNotificationIds.remove(notifId) }
            perChatUnread.remove(chatId)
        } catch (e: Exception) {
            Log.w("MessageSync", "cancelChatNotification failed: ${e.message}")
        }
    }

    /** Cancels every notification and resets the tracked IDs and unread counts. */
    fun clearAllNotifications(context: Context) {
        try {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager
            nm?.cancelAll()
        } catch (e: Exception) {
            Log.w("MessageSync", "clearAllNotifications cancelAll failed: ${e.message}")
        }
        // Runs even if cancelAll threw, so the tracked ids and counts are always reset.
        synchronized(activeNotificationIds) { activeNotificationIds.clear() }
        // All chats cleared → no unread buckets to carry over either.
        synchronized(perChatUnread) { perChatUnread.clear() }
    }

    /**
     * Resolve a soundId key to the Uri of the bundled raw resource,
     * or null when sound should be suppressed entirely ("silent").
     */
    private fun getSoundUri(context: Context, soundId: String): android.net.Uri? {
        // "silent" returns null from the whole function. Any unknown key, including "default",
        // falls through to telegram_style.
        val resId = when (soundId) {
            "silent" -> return null
            "mars_ping" -> com.ai7talk.app.debug.R.raw.mars_ping
            "mars_bubble" -> com.ai7talk.app.debug.R.raw.mars_bubble
            "icq_message" -> com.ai7talk.app.debug.R.raw.icq_message
            "uhoh" -> com.ai7talk.app.debug.R.raw.uhoh
            else -> com.ai7talk.app.debug.R.raw.telegram_style
        }
        return android.net.Uri.parse(
            "android.resource://${context.packageName}/$resId"
        )
    }

    /**
     * Re-apply persisted prefs to the in-memory fields; does nothing when no prefs
     * have been persisted yet.
     */
    fun hydrateNotifPrefs(context: Context) {
        val p = context.applicationContext.getSharedPreferences("mars_notif_prefs", Context.MODE_PRIVATE)
        // persistNotifPrefs writes all keys in one edit, so "private_enabled" serves as the marker
        // that a full set exists. Any key that is missing keeps the current in-memory value.
        if (!p.contains("private_enabled")) return
        privateChatSoundId = p.getString("private_sound_id", privateChatSoundId) ?: privateChatSoundId
        groupSoundId = p.getString("group_sound_id", groupSoundId) ?: groupSoundId
        channelSoundId = p.getString("channel_sound_id", channelSoundId) ?: channelSoundId
        privateChatNotificationsEnabled = p.getBoolean("private_enabled", privateChatNotificationsEnabled)
        groupNotificationsEnabled = p.getBoolean("group_enabled", groupNotificationsEnabled)
        channelNotificationsEnabled = p.getBoolean("channel_enabled", channelNotificationsEnabled)
        privateChatSoundEnabled = p.getBoolean("private_sound", privateChatSoundEnabled)
        groupSoundEnabled = p.getBoolean("group_sound", groupSoundEnabled)
        channelSoundEnabled = p.getBoolean("channel_sound", channelSoundEnabled)
        privateChatVibrationEnabled = p.getBoolean("private_vibration", privateChatVibrationEnabled)
        groupVibrationEnabled = p.getBoolean("group_vibration", groupVibrationEnabled)
    }

    /** Write all current in-memory pref values to SharedPreferences. */
    fun persistNotifPrefs(application: MarsApplication) {
        val p = application.applicationContext.getSharedPreferences("mars_notif_prefs", Context.MODE_PRIVATE)
        // apply() commits to disk asynchronously. The in-memory fields are already current, so
        // readers in this process never wait on the write.
        p.edit()
            .putString("private_sound_id", privateChatSoundId)
            .putString("group_sound_id", groupSoundId)
            .putString("channel_sound_id", channelSoundId)
            .putBoolean("private_enabled", privateChatNotificationsEnabled)
            .putBoolean("group_enabled", groupNotificationsEnabled)
            .putBoolean("channel_enabled", channelNotificationsEnabled)
            .putBoolean("private_sound", privateChatSoundEnabled)
            .putBoolean("group_sound", groupSoundEnabled)
            .putBoolean("channel_sound", channelSoundEnabled)
            .putBoolean("private_vibration", privateChatVibrationEnabled)
            .putBoolean("group_vibration", groupVibrationEnabled)
            .apply()
    }

    /**
     * Posts a new-message notification for [chatId], respecting the per-category
     * notification, sound and vibration toggles.
     */
    fun showNewMessageNotification(
        context: Context,
        chatId: String?,
        chatType: String,
        chatName: String?,
        chatAvatar: String?
    ) {
        // Per-category toggle check — when off, skip the notification entirely.
        val categoryEnabled = when (chatType) {
            "group" -> groupNotificationsEnabled
            "channel" -> channelNotificationsEnabled
            else -> privateChatNotificationsEnabled
        }
        if (!categoryEnabled) return

        // Use the app's saved language for the notification texts
        val localizedContext = try {
            val settingsPrefs = context.getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE)
            val savedLang = settingsPrefs.getString("language", "ru") ?: "ru"
            val currentLocale = context.resources.configuration.locales[0]
            // Only the language part is compared. Region differences alone do not trigger a new
            // configuration context. Any failure falls back to the unmodified context.
            if (currentLocale?.language != savedLang) {
                val config = android.content.res.Configuration(context.resources.configuration)
                config.setLocale(java.util.Locale(savedLang))
                context.createConfigurationContext(config)
            } else context
        } catch (e: Exception) { context }

        // A hard cast, unlike the as? lookups elsewhere; a non-NotificationManager service throws
        // here.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Per-category sound resolution:
        //   - sound toggle off   → silent channel, no sound
        //   - sound toggle on,
        //     selector value "silent" → silent channel (notification stays visible)
        //   - sound toggle on,
        //     any other value        → the corresponding bundled raw resource
        val categorySoundOn = when (chatType) {
            "group" -> groupSoundEnabled
            "channel" -> channelSoundEnabled
            else -> privateChatSoundEnabled
        }
        // With the category sound off, the id becomes "silent", so this case shares the silent
        // channel with the "silent" selector.
        val categorySoundId = if (!categorySoundOn) "silent" else when (chatType) {
            "group" -> groupSoundId
            "channel" -> channelSoundId
            else -> privateChatSoundId
        }
        // Sound of the notification channel; null when the category sound is off or "silent".
        val notifSoundUri: android.net.Uri? = if (!categorySoundOn) null else getSoundUri(context, categorySoundId)
        run {
            // Channels have no vibration toggle and follow the private one. Vibration off adds a
            // suffix to the channel id, so each vibration setting gets its own channel.
            val vibrationOn = when (chatType) {
                "group" -> groupVibrationEnabled
                else -> privateChatVibrationEnabled
            }
            // Channel id from the raw chatType and the resolved sound id; "group" with "mars_ping"
            // gives mars_msg_group_mars_ping_v3. A chatType outside group/channel still gets its
            // own channel id but uses the private toggles. "default" gets its own channel although
            // it plays telegram_style.
            val channelId = "mars_msg_${chatType}_${categorySoundId}_v3" + if (vibrationOn) "" else "_novib"

            // One-time cleanup: delete the legacy channel IDs.
            if (!oldChannelCleaned) {
                legacyChannelIds.forEach { oldId ->
                    try { notificationManager.deleteNotificationChannel(oldId) } catch (_: Exception) {}
                }
                oldChannelCleaned = true
            }

            // Android channel sounds are immutable — delete the channel when it was
            // created with a different sound, so it is recreated below.
            val previous = lastChannelSoundIds[channelId]
            if (previous != null && previous != categorySoundId) {
                notificationManager.deleteNotificationChannel(channelId)
            }

            // An existing channel is reused as is, so its settings, including any the user changed
            // in system settings, are left intact.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val channelName = when (chatType) {
                    "group" -> context.getString(com.ai7talk.app.debug.R.string.notification_channel_messages) + " (Groups)"
                    "channel" -> context.getString(com.ai7talk.app.debug.R.string.notification_channel_messages) + " (Channels)"
                    else -> context.getString(com.ai7talk.app.debug.R.string.notification_channel_messages)
                }
                val importance = NotificationManager.IMPORTANCE_MAX
                val channel = NotificationChannel(
                    channelId, channelName, importance
                ).apply {
                    description = context.getString(com.ai7talk.app.debug.R.string.notification_channel_messages_desc)
                    setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                    // Channel-level vibration mirrors the corresponding toggle.
                    enableVibration(vibrationOn)
                    enableLights(true)
                    setShowBadge(true)
                    // Respect Do Not Disturb
                    setBypassDnd(false)
                    if (notifSoundUri != null) {
                        setSound(
                            notifSoundUri,
                            android.media.AudioAttributes.Builder()
                                .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build()
                        )
                    } else {
                        // Silent: explicitly null out the channel sound.
                        setSound(null, null)
                    }
                }
                notificationManager.createNotificationChannel(channel)
            }
            lastChannelSoundIds[channelId] = categorySoundId
            // Tap on notification → open the chat directly (via deep link extra)
            val openIntent = Intent().setClassName(context, "com.lanlaro.app.MainActivity").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (chatId != null) {
                    putExtra("open_chat_id", chatId)
                }
            }
            // Same derivation as cancelChatNotification; the range is 1002 to 1000001001. Every
            // notification without a chatId shares id 1001, so each replaces the previous one, and
            // cancelChatNotification cannot clear it.
            val notifId = if (chatId != null) (chatId.hashCode() and 0x7FFFFFFF) % 1_000_000_000 + 1002 else 1001
            // The request code is the per-chat id because PendingIntent matching ignores extras.
            // With one shared code, FLAG_UPDATE_CURRENT would rewrite every chat's open_chat_id to
            // the latest one.
            val pendingIntent = PendingIntent.getActivity(
                context, notifId, openIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // A null chatName falls back to the localized generic title.
            val name = chatName ?: localizedContext.getString(com.ai7talk.app.debug.R.string.notification_new_message)
            val baseBody = localizedContext.getString(com.ai7talk.app.debug.R.string.notification_new_message_body)
            // For repeat messages from the same chat, prefix the body with the unread count.
            val unread = if (chatId != null) synchronized(perChatUnread) {
                val c = (perChatUnread[chatId] ?: 0) + 1
                perChatUnread[chatId] = c
                c
            } else 1
            val body = if (unread > 1) {
                "$unread · $baseBody"
            } else baseBody

            // ── Load the chat avatar bitmap for the large icon ──────────────────
            val avatarBitmap: android.graphics.Bitmap? = if (!chatAvatar.isNullOrBlank()) {
                try {
                    // Only an exact trailing "/api/v1/" is stripped. A relative avatar path is
                    // appended to what remains, so it needs its own leading slash.
                    val base = com.lanlaro.app.data.api.ApiClient.baseUrl.removeSuffix("/api/v1/")
                    // The "http" prefix also matches https URLs, which are used unchanged.
                    val fullUrl = if (chatAvatar.startsWith("http")) chatAvatar else "$base$chatAvatar"
                    val loader = coil.Coil.imageLoader(context)
                    val req = coil.request.ImageRequest.Builder(context)
                        .data(fullUrl)
                        .allowHardware(false)  // notifications can't use hardware bitmaps
                        .build()
                    // Blocks the calling thread until Coil returns. From triggerSync this runs on
                    // an IO worker of scope. Load failures and non-bitmap drawables both yield
                    // null, and the notification is then posted without a large icon.
                    runBlocking(Dispatchers.IO) {
                        val res = loader.execute(req)
                        (res.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
                    }
                } catch (e: Exception) { null }
            } else null

            // ── Inline reply via RemoteInput ──
            val quickReplyAction: NotificationCompat.Action? = if (chatId != null) {
                val replyLabel = localizedContext.getString(com.ai7talk.app.debug.R.string.menu_reply)
                val remoteInput = RemoteInput.Builder("reply_text")
                    .setLabel(replyLabel)
                    .build()

                // Broadcast to QuickReplyReceiver which handles the actual send.
                val replyIntent = Intent(context, QuickReplyReceiver::class.java).apply {
                    action = "com.lanlaro.app.ACTION_QUICK_REPLY"
                    putExtra("chat_id", chatId)
                    putExtra("notification_id", notifId)
                }
                // The offset of 70000 gives each chat its own reply PendingIntent. FLAG_MUTABLE is
                // required so the system can fill the RemoteInput text into the intent. The
                // largest sum, 1000071001, still fits in an Int.
                val replyPending = PendingIntent.getBroadcast(
                    context, 70000 + notifId, replyIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

                NotificationCompat.Action.Builder(
                    null,  // no icon
                    replyLabel,
                    replyPending
                )
                    .addRemoteInput(remoteInput)
                    .setAllowGeneratedReplies(false)
                    .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                    .build()
            } else null

            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(com.ai7talk.app.debug.R.drawable.ic_notification)
                .setContentTitle(name)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(false)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setGroup("mars_messages_group")
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)

            // Sets the badge count only for repeat messages; a first message leaves it unset.
            if (unread > 1) builder.setNumber(unread)
            if (avatarBitmap != null) builder.setLargeIcon(avatarBitmap)
            if (quickReplyAction != null) builder.addAction(quickReplyAction)

            notificationManager.notify(notifId, builder.build())

            // The check and the summary post run under the same lock, so concurrent posts see a
            // consistent count. The summary always uses id 1000 and takes the channel of the
            // message that triggered it.
            synchronized(activeNotificationIds) {
                activeNotificationIds.add(notifId)
                // Ids are removed only by cancelChatNotification and clearAllNotifications. Once a
                // second id is tracked, every later post re-posts the summary.
                if (activeNotificationIds.size > 1) {
                    val summaryBuilder = NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(com.ai7talk.app.debug.R.drawable.ic_notification)
                        .setContentTitle(localizedContext.getString(com.ai7talk.app.debug.R.string.notification_new_message))
                        .setContentText(localizedContext.getString(com.ai7talk.app.debug.R.string.notification_new_message_body))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setGroup("mars_messages_group")
                        .setGroupSummary(true)
                        .setStyle(NotificationCompat.InboxStyle()
                            .setSummaryText(localizedContext.getString(com.ai7talk.app.debug.R.string.notification_new_message)))
                    notificationManager.notify(1000, summaryBuilder.build())
                }
            }
        }
    }

    /**
     * Reacts to a new-message event.
     *
     *   - App in **foreground, screen on and not locked**: plays the in-app sound for
     *     [chatId] unless the chat is muted.
     *   - Otherwise: holds a short wake lock and posts a notification with the chat's
     *     name and avatar from the local DB (default notification if the lookup fails).
     */
    fun triggerSync(context: Context, chatId: String? = null, chatType: String? = null) {
        // Don't sync if already logged out
        if (!com.lanlaro.app.data.api.ApiClient.hasToken()) return

        // If the lookup throws, the screen counts as on. That also applies to the keyguard check
        // below, so errors lead to the in-app sound path, not a notification.
        val screenOff = try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            pm != null && !pm.isInteractive
        } catch (_: Exception) { false }

        val onLockscreen = try {
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as? android.app.KeyguardManager
            km != null && km.isKeyguardLocked
        } catch (_: Exception) { false }

        // Only skip the system notification while the user is looking at the app —
        // foreground flag set AND screen on AND not on lock.
        if (isAppInForeground && !screenOff && !onLockscreen) {
            // In the foreground a call without chatId produces neither a sound nor a notification.
            if (chatId != null) {
                scope.launch {
                    // Muted chats stay entirely silent.
                    try {
                        val chat = AppDatabase.getInstance(context).chatDao().getChatById(chatId)
                        // If the mute lookup throws, the sound still plays.
                        if (chat?.isMuted == true) return@launch
                    } catch (_: Exception) {}

                    // In-app sound: respect the category toggle + selector, and stay quiet
                    // while suppressInAppSoundUntilMs is in the future.
                    val type = chatType ?: "direct"
                    // For example, setting suppressInAppSoundUntilMs to now + 1500 silences
                    // foreground sounds arriving in the next 1.5 s. Background notifications are
                    // unaffected.
                    val suppressForSend = System.currentTimeMillis() < suppressInAppSoundUntilMs
                    val categoryOn = if (suppressForSend) false else when (type) {
                        "group" -> groupSoundEnabled
                        "channel" -> channelSoundEnabled
                        else -> privateChatSoundEnabled
                    }
                    if (categoryOn) {
                        val soundId = when (type) {
                            "group" -> groupSoundId
                            "channel" -> channelSoundId
                            else -> privateChatSoundId
                        }
                        if (soundId != "silent") {
                            val uri = getSoundUri(context, soundId)
                            if (uri != null) {
                                try {
                                    val mp = android.media.MediaPlayer()
                                    mp.setDataSource(context, uri)
                                    mp.setAudioAttributes(
                                        android.media.AudioAttributes.Builder()
                                            .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
                                            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                            .build()
                                    )
                                    // The player releases itself when playback ends, so the local
                                    // reference does not need to be kept.
                                    mp.setOnCompletionListener { it.release() }
                                    // Synchronous prepare is acceptable here because this runs on
                                    // an IO thread of scope.
                                    mp.prepare()
                                    mp.start()
                                } catch (e: Exception) {
                                    Log.w("MessageSync", "In-app sound failed: ${e.message}")
                                }
                            }
                        }
                    }
                }
            }
            return
        }

        // Keep the CPU awake while the notification is being posted.
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // When PowerManager is unavailable, wl is null and the notification is still posted
        // without a wake lock.
        val wl = pm?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "mars:message_notify"
        )
        // The 5 s timeout frees the lock even if the DB lookup or the avatar download runs longer.
        // A later release() on the expired lock can throw, which is why each release is wrapped in
        // try.
        wl?.acquire(5_000L)

        // The DB read only supplies chat name/avatar — if it fails we still notify
        // with a default title.
        if (chatId != null) {
            scope.launch {
                try {
                    val chat = AppDatabase.getInstance(context).chatDao().getChatById(chatId)
                    if (chat != null) {
                        if (chat.isMuted) return@launch
                        // An explicit chatType argument takes precedence over the type stored in
                        // the DB.
                        val type = chatType ?: chat.type
                        // Blank DB values become null, so the localized default title is used and
                        // no avatar is loaded.
                        showNewMessageNotification(context, chatId, type, chat.name.ifBlank { null }, chat.avatarUrl.ifBlank { null })
                    } else {
                        showNewMessageNotification(context, chatId, chatType ?: "direct", null, null)
                    }
                } catch (e: Exception) {
                    Log.w("MessageSync", "DB lookup failed, showing default notification", e)
                    showNewMessageNotification(context, chatId, chatType ?: "direct", null, null)
                } finally {
                    try { wl?.release() } catch (_: Exception) {}
                }
            }
            // From here the launched coroutine owns the wake lock and releases it in its finally
            // block.
            return
        }
        // No chatId: nothing to notify about, just release the wake lock.
        try { wl?.release() } catch (_: Exception) {}
    }
}
