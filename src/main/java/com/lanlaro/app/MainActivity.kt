package com.lanlaro.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.UpdateChecker
import com.lanlaro.app.ui.theme.ChatBackgroundOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


private const val MAIN_ACTIVITY_TAG = "MainActivity"

class MainActivity : FragmentActivity() {
    /**
     * Navigation route of a call to open (incoming call or test call).
     * Null if no call route is pending.
     */
    var pendingCallRoute: String? by mutableStateOf(null)

    var autoLoginCredentials: Pair<String, String>? by mutableStateOf(null)

    /** ID of the chat to open (from the open_chat_id extra). Null if none is pending. */
    var pendingChatId: String? by mutableStateOf(null)

    /** Raw deep-link URI from intent.data, handled later by the UI. */
    var pendingDeepLinkUri: android.net.Uri? by mutableStateOf(null)

    /** App lock: true while the lock screen is shown instead of the main UI. */
    var isLocked: Boolean by mutableStateOf(false)

    /** When the app last went to the background (System.currentTimeMillis; AppForegroundObserver sets it). */
    var lastBackgroundTime: Long = 0L

    /** Process lifecycle observer that drives the app lock. */
    var processLifecycleObserver: DefaultLifecycleObserver? = null

    /** Reapplies screen protection when its preference changes. */
    private var screenProtectionListener: android.content.SharedPreferences.OnSharedPreferenceChangeListener? = null

    /**
     * App lock: true only if the lock is enabled AND there is an active user.
     */
    fun appLockEngaged(prefs: android.content.SharedPreferences): Boolean {
        if (!prefs.getBoolean("app_lock_enabled", false)) return false
        val activeUserId = getSharedPreferences("mars_talk", MODE_PRIVATE)
            .getString("active_user_id", null)
        return !activeUserId.isNullOrBlank()
    }

    /**
     * Applies the given language to the activity's resources.
     */
    fun applyLocale(lang: String) {
        val locale = java.util.Locale(lang)
        java.util.Locale.setDefault(locale)
        val config = android.content.res.Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Screen protection: true → FLAG_SECURE blocks screenshots and screen
     * recordings; false → the flag is cleared.
     */
    fun applyScreenProtection(enabled: Boolean) {
        if (enabled) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun handleAutoLoginIntent(intent: android.content.Intent?) {
        val extra = intent?.getStringExtra("auto_login") ?: return
        val parts = extra.split(":", limit = 2)
        if (parts.size == 2 && parts[0].isNotBlank() && parts[1].isNotBlank()) {
            autoLoginCredentials = Pair(parts[0], parts[1])
            getSharedPreferences("mars_talk", MODE_PRIVATE).edit()
                .putBoolean("onboarded", true).apply()
            android.util.Log.d(MAIN_ACTIVITY_TAG, "auto_login intent accepted for ${parts[0]}")
        }
        intent.removeExtra("auto_login")
    }

    /** Stores a pending navigation, doesn't perform it — the UI navigates later.
     *  intent.data is only read when handleIntentData is true
     *  (onNewIntent), not in onCreate. */
    fun handleDeepLinkNavIntent(
        intent: android.content.Intent?,
        handleIntentData: Boolean
    ) {
        if (intent == null) return
        intent.getStringExtra("open_chat_id")
            ?.takeIf { it.isNotBlank() }
            ?.let {
                pendingChatId = it
                intent.removeExtra("open_chat_id")
            }
        if (handleIntentData) {
            intent.data?.let { pendingDeepLinkUri = it }
        }
    }

    fun handleIncomingCallIntent(intent: android.content.Intent?) {
        if (intent == null || !intent.getBooleanExtra("mars_incoming_call", false)) return

        // Bring the screen up and, if it's locked, request dismissing the keyguard.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        try {
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as? android.app.KeyguardManager
            if (keyguardManager?.isKeyguardLocked == true) {
                keyguardManager.requestDismissKeyguard(this, null)
            }
        } catch (e: Exception) {
            android.util.Log.w(MAIN_ACTIVITY_TAG, "requestDismissKeyguard failed (non-fatal): ${e.message}")
        }

        val callId    = intent.getStringExtra("mars_call_id") ?: return
        val callerId  = intent.getStringExtra("mars_caller_id") ?: ""
        val callerName = intent.getStringExtra("mars_caller_name") ?: ""
        val callType  = intent.getStringExtra("mars_call_type") ?: "voice"
        val offerSdp   = intent.getStringExtra("mars_offer_sdp")
        val autoAnswer = intent.getStringExtra("mars_call_action") == "accept"

        // Dismiss the incoming-call notification.
        IncomingCallNotificationHelper.dismiss(this, null)

        val encodedName = android.net.Uri.encode(callerName)
        val autoAnsSuffix = if (autoAnswer) "&autoAnswer=true" else ""

        if (!offerSdp.isNullOrBlank() && callId.isNotBlank()) {
            IncomingCallOfferStore.offers[callId] = offerSdp
        }

        val route = if (callType == "video") {
            "video_call/$callerId?name=$encodedName&username=&avatar=&callId=$callId&offerSdp=$autoAnsSuffix"
        } else {
            "voice_call/$callerId?name=$encodedName&username=&avatar=&callId=$callId&offerSdp=$autoAnsSuffix"
        }
        pendingCallRoute = route

        // Remove the extras so the same intent is not routed to the call again.
        intent.removeExtra("mars_incoming_call")
        intent.removeExtra("mars_call_action")

        // Clear the stashed incoming-call intent; the call has been handled.
        pending = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // For an incoming call, allow the activity to show over the lock screen
        // and turn the screen on, before super.onCreate.
        val earlyIntent = getIntent()
        if (earlyIntent?.getBooleanExtra("mars_incoming_call", false) == true ||
            earlyIntent?.getStringExtra("mars_call_id") != null
        ) {
            try {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } catch (e: Exception) {
                // Non-fatal.
            }
        }

        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                lightScrim = android.graphics.Color.TRANSPARENT,
                darkScrim = android.graphics.Color.TRANSPARENT
            )
        )
        handleIncomingCallIntent(intent)
        // Cold start: only the open_chat_id extra, intent.data is not read here.
        handleDeepLinkNavIntent(intent, handleIntentData = false)
        // Android 14 (API 34): the full-screen intent permission may not be granted.
        // One-shot prompt: shown only once (the flag is remembered), only on API ≥ 34
        // and only if the activity was not opened for an incoming call. Failures are non-fatal.
        val pendingTalkApp = getIntent()
        if (pendingTalkApp?.getBooleanExtra("mars_incoming_call", false) != true &&
            pendingTalkApp?.getStringExtra("mars_call_id") == null &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        ) {
            val nm = getSystemService(android.app.NotificationManager::class.java)
            if (nm == null || !nm.canUseFullScreenIntent()) {
                // One-shot prompt — remembered via a SharedPreferences flag.
                val prefs = getSharedPreferences("mars_talk_prefs", MODE_PRIVATE)
                if (!prefs.getBoolean("fsi_permission_prompted", false)) {
                    prefs.edit().putBoolean("fsi_permission_prompted", true).apply()
                    try {
                        startActivity(
                            android.content.Intent(
                                android.provider.Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                                android.net.Uri.parse("package:$packageName")
                            )
                        )
                    } catch (e: Exception) {
                        android.util.Log.w("FullScreenIntentPermission", "grant screen unavailable: ${e.message}")
                    }
                }
            }
        }
        handleAutoLoginIntent(intent)
        // POST_NOTIFICATIONS for Android 13+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1001
                )
            }
        }
        // App settings are stored in SharedPreferences (theme, colors,
        // fonts) and loaded before setContent.
        val prefs = getSharedPreferences("mars_talk_prefs", MODE_PRIVATE)
        val themeModeState   = androidx.compose.runtime.mutableIntStateOf(prefs.getInt("theme_mode", 0))
        val accentColorState = androidx.compose.runtime.mutableIntStateOf(prefs.getInt("accent_color_index", 0))
        val bubbleCornerRadiusState = androidx.compose.runtime.mutableFloatStateOf(prefs.getFloat("bubble_corner_radius", 16f))
        // Default chat background — bg_cosmos_deep; fallback to index 0 if the
        // name is not in the list.
        val defaultBgIndex = ChatBackgroundOptions.indexOfFirst { it.name == "bg_cosmos_deep" }
        val chatBackgroundState = androidx.compose.runtime.mutableIntStateOf(
            prefs.getInt("chat_background_index", if (defaultBgIndex >= 0) defaultBgIndex else 0)
        )
        val customBgUriState     = androidx.compose.runtime.mutableStateOf(prefs.getString("custom_bg_uri", null))
        val languageState        = androidx.compose.runtime.mutableStateOf(prefs.getString("language", "ru") ?: "ru")
        val fontSizeState        = androidx.compose.runtime.mutableFloatStateOf(prefs.getFloat("font_size", 16f))

        // Host probe — requested before the first network requests.
        com.lanlaro.app.data.api.ProdHostProbe.requestProbe()

        // Fetch the server settings in the background; failures are logged.
        CoroutineScope(Dispatchers.IO).launch {
            try { com.lanlaro.app.util.ServerSettings.fetch() } catch (e: Exception) {
        android.util.Log.w("MainActivity", "ServerSettings fetch failed (offline?): ${e.message}")
    }
        }

        // Check for updates in the background; the result is not used here.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val update = UpdateChecker().checkForUpdate()
            } catch (e: Exception) { /* silently ignore */ }
        }

        // Start the SSE fallback service if needed; failures are non-fatal.
        try {
            com.lanlaro.app.data.SseFallbackService.startIfNeeded(this)
        } catch (e: Exception) {
            android.util.Log.w("MainActivity", "SSE service start failed (non-fatal): ${e.message}")
        }

        // Apply the saved language before the first composition.
        applyLocale(languageState.value)

        // Screen protection follows the mars_privacy preference, also on later changes.
        val privacyPrefs = getSharedPreferences("mars_privacy", MODE_PRIVATE)
        applyScreenProtection(privacyPrefs.getBoolean("screen_protection", false))
        val screenProtectionListener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { sp, key ->
            if (key == "screen_protection") {
                applyScreenProtection(sp.getBoolean("screen_protection", false))
            }
        }
        this.screenProtectionListener = screenProtectionListener
        privacyPrefs.registerOnSharedPreferenceChangeListener(screenProtectionListener)

        // App lock: start locked if it is engaged.
        if (appLockEngaged(privacyPrefs)) {
            isLocked = true
        }
        this.processLifecycleObserver = AppForegroundObserver(this, privacyPrefs)
        // App lock follows the process lifecycle (foreground / background).
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver!!)

        // Report fully drawn when the first frame is about to be drawn.
        androidx.core.view.OneShotPreDrawListener.add(
            window.decorView,
            Runnable {
                reportFullyDrawn()
            }
        )

        setContent {
            MainContent(
                activity        = this,
                _themeMode       = themeModeState,
                _accentColor     = accentColorState,
                _bubbleShape     = bubbleCornerRadiusState,
                _chatBackground  = chatBackgroundState,
                _customBgUri     = customBgUriState,
                _loginPrefs      = prefs,
                _fontSize        = fontSizeState,
                _language        = languageState,
            )
        }
    }

    override fun onDestroy() {
        // Release the process-wide observer and the preference listener so
        // they don't outlive the activity.
        processLifecycleObserver?.let {
            try {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            } catch (e: Exception) { /* already detached */ }
        }
        screenProtectionListener?.let {
            try {
                getSharedPreferences("mars_privacy", MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(it)
            } catch (e: Exception) { /* already detached */ }
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // Update the activity intent so later getIntent() calls see the new one.
        setIntent(intent)
        handleIncomingCallIntent(intent)
        handleAutoLoginIntent(intent)
        // A call route passed directly via call_test_route is used as is.
        intent.getStringExtra("call_test_route")?.takeIf { it.isNotBlank() }?.let {
            pendingCallRoute = it
        }
        handleDeepLinkNavIntent(intent, handleIntentData = true)
    }

    override fun onResume() {
        super.onResume()
        // Handle a stashed incoming-call intent once, if there is one.
        val grace = pending
        pending = null
        if (grace != null) {
            handleIncomingCallIntent(grace)
        }
    }

    /** Opens the new theme flow from Settings; null while this build has none to show. */
    var newThemeFlow: (() -> Unit)? = null

    /** Stores the Settings "new UI" switch. */
    fun setNewUiEnabled(enabled: Boolean) {
        getSharedPreferences("mars_talk_prefs", MODE_PRIVATE).edit().putBoolean("new_ui_enabled", enabled).apply()
    }

    companion object {
        /** Upgrade prompts raised by PREMIUM_REQUIRED responses. */
        val upgradeEvents get() = com.lanlaro.app.data.api.PremiumUpgradeEvents.events
    }

    override fun onStop() {
        super.onStop()
        // Stop showing over the lock screen once the activity is no longer visible.
        try {
            setShowWhenLocked(false)
            setTurnScreenOn(false)
        } catch (_: Exception) { /* non-critical OEM edge */ }
    }
}
