/*
 * Applies one of many updates to a shared MutableState, picked by the classId fixed at
 * construction. Most branches cast the argument to String or Boolean and store it. Some first
 * filter it or cap its length, and a value over the cap is dropped so the state keeps its old
 * value. Branch 0 runs as a Compose DisposableEffect body: it registers an id-16 instance as a
 * LiveLocationManager listener and removes it on dispose, so session updates land in the same
 * state. Branch 0 returns the dispose result; all others return Unit.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.LiveLocationManager

// Shared state-updating callback; [classId] selects which update is applied.
class ChatScreenLiveLocationLambda(
    private val liveLocationActive: MutableState<Any?>,
    private val classId: Int,
) : ((Any?) -> Any?) {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = ChatScreenLiveLocationLambda(liveLocationActive, 16)
                    as (LiveLocationManager.ActiveSession?) -> Unit
                // The listeners collection is locked on both add and remove because
                // LiveLocationManager shares it.
                synchronized(LiveLocationManager.listeners) {
                    LiveLocationManager.listeners.add(listener)
                }
                return (p1 as DisposableEffectScope).onDispose {
                    synchronized(LiveLocationManager.listeners) {
                        LiveLocationManager.listeners.remove(listener)
                    }
                }
            }
            1 -> {
                // The list is copied so that a new instance is assigned; an out-of-range index
                // throws.
                val list = (liveLocationActive.value as List<*>).toMutableList()
                list.removeAt(p1 as Int)
                liveLocationActive.value = list
            }
            2 -> {
                val uris = p1 as List<*>
                if (uris.isNotEmpty()) {
                    // New items come first and distinct keeps first occurrences, so [b, c] added
                    // to [a, b] gives [b, c, a].
                    liveLocationActive.value = (uris + (liveLocationActive.value as List<*>)).distinct()
                }
            }
            // Only up to six digits are accepted, and the empty string passes.
            3 -> if ((p1 as String).length <= 6 && p1.all { it.isDigit() }) liveLocationActive.value = p1
            4 -> liveLocationActive.value = (p1 as String)
            5 -> liveLocationActive.value = (p1 as String)
            6 -> liveLocationActive.value = (p1 as String)
            // For example, "1a2b34" becomes "123".
            7 -> liveLocationActive.value = (p1 as String).filter { it.isDigit() }.take(3)
            8 -> liveLocationActive.value = (p1 as Boolean)
            9 -> liveLocationActive.value = (p1 as String)
            10 -> liveLocationActive.value = (p1 as String)
            11 -> if ((p1 as String).length <= 128) liveLocationActive.value = p1
            // For example, " @ab c " trims to "@ab c", drops one "@" and loses its inner space,
            // giving "abc".
            12 -> (p1 as String).trim().removePrefix("@").filterNot { it.isWhitespace() }
                .let { if (it.length <= 32) { liveLocationActive.value = it } }
            13 -> if ((p1 as String).length <= 1024) liveLocationActive.value = p1
            14 -> if ((p1 as String).length <= 64) liveLocationActive.value = p1
            15 -> if ((p1 as String).length <= 4) liveLocationActive.value = p1
            16 -> liveLocationActive.value = p1 as LiveLocationManager.ActiveSession?
            17 -> liveLocationActive.value = (p1 as String)
            18 -> liveLocationActive.value = (p1 as String)
            19 -> liveLocationActive.value = (p1 as Boolean)
            20 -> liveLocationActive.value = (p1 as String)
            21 -> liveLocationActive.value = (p1 as String)
            22 -> liveLocationActive.value = (p1 as Boolean)
            // A missing RECORD_AUDIO key stores false.
            23 -> liveLocationActive.value = (p1 as Map<*, *>)[android.Manifest.permission.RECORD_AUDIO] == true
            24 -> liveLocationActive.value = (p1 as String)
            25 -> if ((p1 as String).length <= 128) liveLocationActive.value = p1
            26 -> if ((p1 as String).length <= 1024) liveLocationActive.value = p1
            // trimStart strips every leading "@", while branch 12 removes only one.
            27 -> (p1 as String).trim().trimStart('@').filter { it.isLetterOrDigit() || it == '_' }
                .let { if (it.length <= 32) { liveLocationActive.value = it } }
            28 -> if ((p1 as String).length <= 256) liveLocationActive.value = p1
            else -> if ((p1 as String).length <= 16) liveLocationActive.value = p1
        }
        return Unit
    }
}
