/*
 * Builds a no-argument callback that writes one new value into the shared state it was given and
 * updates a related setting. Kind 0 stores an empty list and kind 1 a flipped Boolean. Every other
 * kind calls cycleAutoDownload with its own six helper objects, then stores buildSummary's result
 * for three flags read from the mars_media_download preferences. The caller must hand over state
 * whose current type fits the kind.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

// Action chosen by kind: clear recent searches, toggle hiding saved chats, or cycle auto-download per network
internal class SearchRecentSettingsAction(
    private val context: Context,
    private val recentSearches: MutableState<Any?>,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The same empty list goes into the state and into saveRecentSearches, so both
                // agree after the call.
                val emptyValue = emptyList<String>()
                recentSearches.value = emptyValue
                saveRecentSearches(context, emptyValue)
            }
            1 -> {
                val t = recentSearches.value;
                // Precondition for kind 1: the state must already hold a Boolean; null or a list
                // here makes the cast throw ClassCastException.
                val newVal = !(t as Boolean)
                recentSearches.value = newVal
                // apply() writes in the background, so the state changes before the file does.
                context.getSharedPreferences("mars_chat_list", Context.MODE_PRIVATE).edit().putBoolean("hide_saved_in_list", newVal).apply()
            }
            2 -> {
                cycleAutoDownload(
                    ImageSourcesImageSource1(context, 8),
                    ImageSourcesImageSource1(context, 9),
                    ImageSourcesImageSource1(context, 10),
                    ChatScreenCallback26(context, 5),
                    ChatScreenCallback26(context, 6),
                    ChatScreenCallback26(context, 7)
                )
                // The flags are read only after cycleAutoDownload returns, and the wifi keys all
                // default to true when missing.
                val value = buildSummary(
                    context,
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("wifi_photos", true),
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("wifi_videos", true),
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("wifi_files", true)
                )
                // This overwrites whatever the state held, so after kind 2 it holds buildSummary's
                // result rather than a list.
                recentSearches.value = value
            }
            3 -> {
                cycleAutoDownload(
                    ImageSourcesImageSource1(context, 11),
                    ImageSourcesImageSource1(context, 12),
                    ImageSourcesImageSource1(context, 13),
                    ChatScreenCallback26(context, 8),
                    ChatScreenCallback26(context, 9),
                    ChatScreenCallback26(context, 10)
                )
                // Mobile defaults differ per flag (photos true, videos and files false), so unset
                // mobile keys still pass true for photos.
                val value = buildSummary(
                    context,
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("mobile_photos", true),
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("mobile_videos", false),
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("mobile_files", false)
                )
                recentSearches.value = value
            }
            else -> {
                // Any kind outside 0 to 3, such as 4 or -1, lands here and takes the roaming path,
                // whose three flags all default to false.
                cycleAutoDownload(
                    ImageSourcesImageSource1(context, 14),
                    ImageSourcesImageSource1(context, 15),
                    ImageSourcesImageSource1(context, 16),
                    ChatScreenCallback26(context, 11),
                    ChatScreenCallback26(context, 12),
                    ChatScreenCallback26(context, 13)
                )
                val value = buildSummary(
                    context,
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("roaming_photos", false),
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("roaming_videos", false),
                    context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("roaming_files", false)
                )
                recentSearches.value = value
            }
        }
    }
}
