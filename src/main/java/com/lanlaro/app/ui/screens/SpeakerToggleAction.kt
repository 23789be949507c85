/*
 * Routes call audio through AudioManager to the speakerphone or a Bluetooth SCO headset, keeping
 * two shared Compose flags in step with the device setting. The two actions keep both routes from
 * being on at once: switching one on switches the other off, while switching one off leaves the
 * other untouched.
 */
package com.lanlaro.app.ui.screens

import android.media.AudioManager
import androidx.compose.runtime.MutableState
import kotlin.Unit

internal class SpeakerToggleAction(
    private val audioManager: android.media.AudioManager,
    private val isSpeaker: MutableState<Boolean>,
    private val isBluetooth: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val newSpeaker = !isSpeaker.value
        isSpeaker.value = newSpeaker
        audioManager.isSpeakerphoneOn = newSpeaker
        // Only turning the speaker on tears down an active SCO link; turning it off keeps
        // Bluetooth as it is.
        if (newSpeaker && isBluetooth.value) {
            isBluetooth.value = false
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }
}

/** Routes audio to a Bluetooth headset, turning the speaker off when enabled. */
internal class BluetoothToggleAction(
    private val audioManager: AudioManager,
    private val isBluetooth: MutableState<Boolean>,
    private val isSpeaker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val newBluetooth = !isBluetooth.value
        isBluetooth.value = newBluetooth
        if (newBluetooth) {
            // SCO is started before isBluetoothScoOn is set, and on the way off the order is
            // reversed.
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
            isSpeaker.value = false
            audioManager.isSpeakerphoneOn = false
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }
}
