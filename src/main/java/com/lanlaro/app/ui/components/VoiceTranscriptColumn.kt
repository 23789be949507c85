/*
 * Shows the transcript in small italic text with a show/hide label beneath it; being declared on
 * AnimatedVisibilityScope, it can only be called from inside an AnimatedVisibility content block.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

@Composable
fun AnimatedVisibilityScope.VoiceTranscriptColumn(isMine: Boolean, onSent: Color, accentColor: Color, showTranscript: MutableState<Boolean>, transcriptText: MutableState<String?>) {
    Column(
        modifier = Modifier.padding(top = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null transcript renders as empty text; the sender's own messages use the sent-bubble
        // color at 90% alpha, others the surface text color at 85%.
        Text(
            transcriptText.value ?: "",
            color = if (isMine) onSent.copy(alpha = 0.9f) else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f),
            fontSize = 13.sp,
            fontStyle = FontStyle.Italic,
            lineHeight = 18.sp,
        )
        Text(
            if (showTranscript.value) stringResource(R.string.transcribe_hide) else stringResource(R.string.transcribe_show),
            color = accentColor.copy(alpha = 0.7f),
            fontSize = 11.sp,
            modifier = Modifier.padding(top = 2.dp).pointerInput(Unit) {
                detectVoiceTranscriptToggle(showTranscript)
            },
        )
    }
}
