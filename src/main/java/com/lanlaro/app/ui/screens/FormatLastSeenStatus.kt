package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * "online" while online; otherwise "last seen" with the local date and time of [lastSeenAt] (an
 * ISO UTC time), or "" when it is missing or unreadable.
 */
@Composable
fun formatLastSeenStatus(lastSeenAt: String?, isOnline: Boolean): String {
    if (isOnline) return stringResource(R.string.label_online)
    val date = lastSeenAt?.let {
        try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .parse(it.take(19))
        } catch (_: Exception) {
            null
        }
    } ?: return ""
    return "last seen " + SimpleDateFormat("d MMM, HH:mm", Locale.getDefault()).format(date)
}
