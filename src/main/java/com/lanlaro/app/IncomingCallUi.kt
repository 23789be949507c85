/*
 * Draws the incoming-call screen as one centered column on a full-screen surface of fixed color,
 * with the caller name, the subtitle and a row holding the decline and accept buttons. The
 * composable keeps no state of its own. It only forwards taps to onDecline and onAccept, so the
 * caller decides what each choice does.
 */
package com.lanlaro.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/** The full-screen incoming call: who calls, voice or video, and the accept and decline buttons. */
@Composable
fun IncomingCallUi(callerName: String, subtitle: String, onAccept: () -> Unit, onDecline: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = Color(0xFF101820)) {
        Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Every text color is set explicitly, so the texts keep these colors whatever the
            // theme's colors are.
            Text(callerName, color = Color.White, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(8.dp))
            Text(subtitle, color = Color(0xFFB0BEC5))
            Spacer(Modifier.height(48.dp))
            // Decline comes first, on the start side, and accept follows 32 dp away. The two
            // buttons differ only in their callback, container color and string resource.
            Row(horizontalArrangement = Arrangement.spacedBy(32.dp)) {
                Button(onClick = onDecline, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFC62828))) {
                    Text(stringResource(R.string.voice_call_decline), color = Color.White)
                }
                Button(onClick = onAccept, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2E7D32))) {
                    Text(stringResource(R.string.voice_call_accept), color = Color.White)
                }
            }
        }
    }
}
