/*
 * Plays the send sound chosen in the app's shared preferences. A missing or unknown id falls back
 * to the soft sound, and "silent" skips playback.
 */
package com.lanlaro.app.viewmodel

import android.media.MediaPlayer
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

/**
 * 播放发送音效。
 *
 * 根据用户在设置中选择的发送音效播放对应声音，
 * 如果用户选择了 "silent" 则不播放任何声音。
 */
internal fun playSendSound() {
    try {
        val context = MarsApplication.appContext
        if (context != null) {
            val soundId = context
                .getSharedPreferences("mars_talk", android.content.Context.MODE_PRIVATE)
                .getString("send_sound_id", "send_soft") ?: "send_soft"
            // Maps the stored id to a raw resource. Null means silent, so no player is created.
            val soundRes = when (soundId) {
                "send_soft" -> com.ai7talk.app.debug.R.raw.send_soft
                "send_tg" -> com.ai7talk.app.debug.R.raw.send_tg
                "send_swoosh" -> com.ai7talk.app.debug.R.raw.send_swoosh
                "silent" -> null
                else -> com.ai7talk.app.debug.R.raw.send_soft
            }
            if (soundRes != null) {
                val mp = MediaPlayer.create(context, soundRes)
                // Each player is released on completion or error, since nothing else keeps a
                // reference to it.
                mp?.setOnCompletionListener { it.release() }
                mp?.setOnErrorListener { mp, _, _ -> mp.release(); true }
                mp?.start()
            }
        }
    } catch (_: Exception) {
        // 不让音效播放失败影响其他逻辑
    }
}
