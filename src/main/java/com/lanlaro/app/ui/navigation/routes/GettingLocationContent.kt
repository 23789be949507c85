/*
 * Two alternative composables for the location-loading state. One shows only a text string. The
 * other shows a small spinner next to a different message string in a row. Both read their text
 * from the passed context.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/** Getting location loading state - two alternative implementations. */
@Composable
internal fun GettingLocationText(context: Context) {
    Text(context.getString(R.string.getting_location))
}

@Composable
internal fun GettingLocationRow(context: Context) {
    // Items are packed at the start and centered vertically, so the spinner lines up with the
    // middle of the text line.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 24dp spinner with a 2dp stroke is kept small enough to sit beside one line of text.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        // A fixed 16dp gap separates the spinner from the message.
        Spacer(modifier = Modifier.width(16.dp))
        Text(context.getString(R.string.getting_location_msg))
    }
}
