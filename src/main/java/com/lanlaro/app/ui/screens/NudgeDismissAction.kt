/*
 * Records that a nudge was dismissed: the current time in milliseconds is saved under a preference
 * key chosen by classId, and the shared Compose state is set to true so the UI can hide the nudge.
 * A classId of 0 writes "tfa_nudge_dismissed"; any other value writes "battery_nudge_dismissed".
 */
package com.lanlaro.app.ui.screens

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

class NudgeDismissAction : Function0<Unit> {

    private var classId: Int
        private set

    private var nudgePrefs: SharedPreferences? = null
    private var nudgeDismissed: MutableState<Boolean>? = null

    constructor(nudgePrefs: SharedPreferences, nudgeDismissed: MutableState<Boolean>, i: Int) : this(
        classId = i,
        nudgePrefs = nudgePrefs,
        nudgeDismissed = nudgeDismissed
    )

    private constructor(
        classId: Int,
        nudgePrefs: SharedPreferences,
        nudgeDismissed: MutableState<Boolean>
    ) {
        this.classId = classId
        this.nudgePrefs = nudgePrefs
        this.nudgeDismissed = nudgeDismissed
    }

    override fun invoke() {
        when (this.classId) {
            0 -> {
                // apply() commits to disk in the background, so the state change below does not
                // wait for the write.
                nudgePrefs!!.edit().putLong("tfa_nudge_dismissed", System.currentTimeMillis()).apply()
                nudgeDismissed!!.value = true
            }
            else -> {
                nudgePrefs!!.edit().putLong("battery_nudge_dismissed", System.currentTimeMillis()).apply()
                nudgeDismissed!!.value = true
            }
        }
    }
}
