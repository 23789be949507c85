/*
 * Holds one call screen's arguments and, when invoked with a Composer, calls that screen again
 * with them; mode 0 picks the video screen and any other value picks the voice screen.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class VideoCallContentLambda(
    private val calleeId: String,
    private val calleeName: String,
    private val calleeUsername: String,
    private val calleeAvatarUrl: String,
    private val incomingCallId: String,
    private val incomingOfferSdp: String,
    private val auto: Boolean,
    private val onBack: Function0<Unit>,
    private val changed: Int,
    private val defaults: Int,
    private val mode: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        when (mode) {
            0 -> {
                // Bit 0 is ORed into the captured changed mask before it is passed on, and the
                // incoming Int argument is ignored.
                VideoCallScreen(calleeId, calleeName, calleeUsername, calleeAvatarUrl, incomingCallId, incomingOfferSdp, auto, onBack, composer, updateChangedFlags(changed or 1), defaults)
            }
            else -> {
                VoiceCallScreen(calleeId, calleeName, calleeUsername, calleeAvatarUrl, incomingCallId, incomingOfferSdp, auto, onBack, composer, updateChangedFlags(changed or 1), defaults)
            }
        }
    }
}
