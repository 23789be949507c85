package com.lanlaro.app.util

import android.app.Activity
import android.app.KeyguardManager
import android.util.Log

/**
 * Outcome handling for the keyguard-dismiss flow.
 *
 *  - onDismissSucceeded() -> user unlocked -> run the action.
 *  - onDismissCancelled()  -> user backed out of the prompt -> do NOT run
 *    the action.
 *  - onDismissError()      -> a keyguard failure, the device may still be
 *    locked -> do NOT run the action.
 */
internal class DismissKeyguardCallback(
    private val activity: Activity,
    private val action: () -> Unit,
) : KeyguardManager.KeyguardDismissCallback() {
    /**
     * Callback threads are not guaranteed here, so the action is posted to the UI thread; it runs
     * immediately if already on it.
     */
    override fun onDismissSucceeded() {
        activity.runOnUiThread { action() }
    }

    override fun onDismissCancelled() {
        // User explicitly backed out of the prompt; the deferred action is
        // not run, only logged so the silent no-op is observable.
        Log.w("KeyguardHelper", "dismiss cancelled — action NOT run (user backed out)")
    }

    override fun onDismissError() {
        // The keyguard was not dismissed, so the device may still be locked;
        // the deferred action is not run, only logged.
        Log.w("KeyguardHelper", "dismiss error — action NOT run (keyguard not dismissed)")
    }
}
