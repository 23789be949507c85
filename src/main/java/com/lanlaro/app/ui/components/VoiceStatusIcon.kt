/*
 * Chooses the play button's icon from the load and playback states: a spinner while the file is
 * neither loaded nor failed, a retry icon after a failure, and otherwise pause or play depending
 * on isPlaying.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import java.io.File

@Composable
fun VoiceStatusIcon(accentColor: Color, localAudioFile: State<File?>, audioLoadFailed: State<Boolean>, isPlaying: State<Boolean>) {
    when {
        // Because of the branch order, a failure shows the retry icon even if a file is also set,
        // and the play/pause branch is reached only with a file and no failure.
        localAudioFile.value == null && !audioLoadFailed.value -> {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = accentColor,
                strokeWidth = 2.dp,
            )
        }
        audioLoadFailed.value -> {
            Icon(
                Icons.Default.Refresh,
                contentDescription = stringResource(R.string.content_desc_retry),
                modifier = Modifier.size(22.dp),
            )
        }
        else -> {
            // Reading isPlaying here makes the icon recompose whenever the player listener flips
            // the flag.
            Icon(
                if (isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow,
                contentDescription = if (isPlaying.value) "Pause" else "Play",
                modifier = Modifier.size(22.dp),
            )
        }
    }
}
