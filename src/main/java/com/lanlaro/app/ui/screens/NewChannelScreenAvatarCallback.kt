/*
 * Answers every avatar request by passing null to the callback, and never reads the uri.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri

internal object NewChannelScreenAvatarCallback : (Uri, (String?) -> Unit) -> Unit {
    override fun invoke(
        uri: Uri,
        cb: (String?) -> Unit,
    ) {
        cb(null)
    }
}
