/*
 * Packs many small state callbacks into one Function0 selected by classId: id 12 returns a ratio,
 * and every other id writes into the two MutableState holders and returns Unit. The holders are
 * untyped, so each id casts their contents to its own type, and a mismatched id and state throw
 * ClassCastException.
 */
package com.lanlaro.app.ui.screens

import android.media.MediaPlayer
import androidx.camera.video.Recording
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.ui.components.RecState

internal class ChatScreen42Lambda1(
    private val showEmojiSheet: MutableState<Any?>,
    private val emojiPanelSearchFocused: MutableState<Any?>,
    private val classId: Int
) : Function0<Any?> {

    /**
     * Id 12 divides the first holder's number by the second's as a Float, e.g. 3 and 4 give 0.75;
     * a zero divisor yields Infinity or NaN instead of throwing.
     */
    override fun invoke(): Any? = when (classId) {
        12 -> {
            val regex = NAME_REGEX
            (showEmojiSheet.value as Number).toInt().toFloat() /
                    (emojiPanelSearchFocused.value as Number).toInt()
        }
        else -> { invokeAction(); Unit }
    }

    private fun invokeAction() {
        val cs = emojiPanelSearchFocused
        val cs2 = showEmojiSheet
        when (classId) {
            0 -> { cs2.value = false; cs.value = false }
            1 -> { cs2.value = true; cs.value = "" }
            2 -> { cs2.value = false; cs.value = "" }
            3 -> { (cs2.value as Recording?)?.close(); cs.value = RecState.STOPPING }
            4 -> { cs2.value = null; cs.value = null }
            5 -> { cs2.value = false; cs.value = true }
            6 -> { cs2.value = false; cs.value = true }
            7 -> { cs2.value = false; cs.value = false }
            8 -> { cs2.value = false; cs.value = true }
            9 -> { cs2.value = false; cs.value = true }
            10 -> { cs2.value = false; cs.value = true }
            11 -> { cs2.value = false; cs.value = false }
            13 -> { cs2.value = false; cs.value = true }
            14 -> { cs2.value = null; cs.value = "" }
            15 -> { cs2.value = null; cs.value = "" }
            16 -> { cs2.value = null; cs.value = "" }
            17 -> { cs2.value = null; cs.value = "" }
            // Deletes the last character, e.g. "abc" becomes "ab"; an empty string is left as is
            // and the flag is not touched.
            18 -> { if ((cs2.value as String).length > 0) { cs2.value = (cs2.value as String).dropLast(1); cs.value = false } }
            // Only an actual change calls ApiClient.setEnvironment and sets the flag; selecting
            // the current value does nothing.
            19 -> { if ((cs2.value as String) != "dev") { cs2.value = "dev"; ApiClient.setEnvironment("dev"); cs.value = true } }
            20 -> { if ((cs2.value as String) != "prod") { cs2.value = "prod"; ApiClient.setEnvironment("prod"); cs.value = true } }
            21 -> { cs2.value = !(cs2.value as Boolean); cs.value = "" }
            // Flips the Boolean and counts the flip, e.g. false and 2 become true and 3.
            22 -> { cs2.value = !(cs2.value as Boolean); cs.value = (cs.value as Number).toInt() + 1 }
            23 -> { cs2.value = !(cs2.value as Boolean); cs.value = (cs.value as Number).toInt() + 1 }
            24 -> { val ids = SOUND_IDS; (cs2.value as MediaPlayer?)?.release(); cs.value = false }
            25 -> { val ids = SOUND_IDS; (cs2.value as MediaPlayer?)?.release(); cs.value = false }
            26 -> { cs2.value = true; cs.value = true }
            27 -> { cs2.value = false; cs.value = false }
            28 -> { val colors = BG_COLORS; cs2.value = null; cs.value = false }
            else -> { cs2.value = false; cs.value = null }
        }
    }
}
