/*
 * Applies a chosen visibility option. The state passed in as onlineStatusVisibility is set at once
 * for every kind, then the index is converted to its wire form and sent through patchPrivacy on
 * privacyScope. Kind 0 sends the same value for both online and last-seen visibility.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

// One handler per visibility setting; kind selects which setting is stored and patched.
internal class PrivacyVisibilityHandler(
    private val kind: Int,
    private val onlineStatusVisibility: MutableIntState,
    private val privacyScope: CoroutineScope
) : (Int) -> Unit {
    override fun invoke(idx: Int) {
        onlineStatusVisibility.intValue = idx
        when (kind) {
            0 -> {
                val wire = privacyIndexToWire(idx)
                patchPrivacy(privacyScope, "online_visibility", wire)
                patchPrivacy(privacyScope, "last_seen_visibility", wire)
            }
            1 -> patchPrivacy(privacyScope, "photo_visibility", privacyIndexToWire(idx))
            2 -> patchPrivacy(privacyScope, "bio_visibility", privacyIndexToWire(idx))
            // Messages, group adds and calls take only the first two options. For example, index 2
            // is sent as 1 and -1 as 0, while the local state still holds the uncoerced index.
            3 -> patchPrivacy(privacyScope, "message_visibility", privacyIndexToWire(idx.coerceIn(0, 1)))
            4 -> patchPrivacy(privacyScope, "group_add_visibility", privacyIndexToWire(idx.coerceIn(0, 1)))
            else -> patchPrivacy(privacyScope, "call_visibility", privacyIndexToWire(idx.coerceIn(0, 1)))
        }
    }
}
