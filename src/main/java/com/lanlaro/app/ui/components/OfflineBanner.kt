package com.lanlaro.app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/**
 * Offline Banner — shown when there's no network connection.
 * Tapping it retries when a retry action is given.
 */
@JvmName(name = "AnimatedOfflineBanner")
@Composable
fun AnimatedOfflineBanner(scope: AnimatedVisibilityScope, onRetryClick: (() -> Unit)?) {
    // A null onRetryClick gives a banner that only informs. Any non-null action makes the whole
    // strip a retry target.
    OfflineBanner(onRetryClick)
}

@Composable
fun OfflineBanner(onRetry: (() -> Unit)? = null) {
    val onRetryClick = onRetry
    // Modifier order matters here. The error fill is drawn first, then clickable wraps the padded
    // area so the 16 dp and 8 dp insets are tappable too. A null onRetryClick adds a plain
    // Modifier, so the row gets no ripple or click semantics.
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().background(color = MaterialTheme.colorScheme.error, shape = RectangleShape).then(if (onRetryClick != null) Modifier.clickable(onClick = onRetryClick) else Modifier).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Icon(imageVector = Icons.Default.WifiOff, contentDescription = stringResource(id = R.string.content_desc_no_internet), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onError)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = stringResource(id = R.string.msg_no_connection), color = MaterialTheme.colorScheme.onError, fontWeight = FontWeight.Medium, fontSize = 13.sp)
        // The retry hint only appears when there is something to retry
        if (onRetryClick != null) {
            Spacer(modifier = Modifier.width(8.dp))
            // The 0.8 alpha keeps the retry hint readable on the error fill while setting it apart
            // from the message.
            Text(text = stringResource(id = R.string.btn_retry_dot), color = MaterialTheme.colorScheme.onError.copy(alpha = 0.8f), fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
        }
    }
}
