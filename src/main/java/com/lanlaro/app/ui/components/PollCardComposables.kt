/*
 * Stateless composables that each draw one fixed piece of the poll, payment, thread reply and
 * video note interfaces: an icon, a text label, a placeholder bar or a round send button. None of
 * them takes parameters or holds state. Each one reads its localized text from string resources
 * and most read colors from MaterialTheme at composition time, so they must be called from inside
 * a composition under the app's theme.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R

/**
 * The error color from the color scheme marks deletion as destructive; 20dp is smaller than the
 * close icon below, which keeps the Icon's default size.
 */
@Composable
internal fun deletePollIcon() {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = stringResource(R.string.delete_poll),
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.error,
    )
}

@Composable
internal fun pollBarPlaceholder() {
    // The box has no content, so its size comes only from the modifiers. Order matters: padding
    // comes before size, so the 12dp above and below surrounds a 40x4dp area, giving a 28dp tall
    // slot. The background is applied after size, so only the 4dp bar is painted. A 2dp corner
    // radius is half the bar's height, which gives fully rounded ends.
    Box(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .size(width = 40.dp, height = 4.dp)
            .background(
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                shape = RoundedCornerShape(2.dp),
            ),
    )
}

@Composable
internal fun closeContentIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.content_desc_close),
        tint = MaterialTheme.colorScheme.outlineVariant,
    )
}

@Composable
internal fun closePollIcon() {
    Icon(
        imageVector = Icons.Default.Lock,
        contentDescription = stringResource(R.string.close_poll),
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * These expression-bodied functions return Text's Unit result and use the theme's default text
 * style, unlike the 14sp labels below.
 */
@Composable
internal fun paymentInvoiceRequiredText() =
    Text(
        text = stringResource(R.string.payment_invoice_required),
    )

@Composable
internal fun paymentDescriptionHintText() =
    Text(
        text = stringResource(R.string.payment_description_hint),
    )

@Composable
internal fun paymentInvoiceHintText() =
    Text(
        text = stringResource(R.string.payment_invoice_hint),
    )

/**
 * The emoji is joined outside the string resource, so it appears in front of the translated text
 * in every locale.
 */
@Composable
internal fun paymentLightningLabel() =
    Text(
        text = "⚡ ${stringResource(R.string.payment_type_lightning)}",
        fontSize = 14.sp,
    )

@Composable
internal fun paymentMoneroLabel() =
    Text(
        text = "🔒 ${stringResource(R.string.payment_type_monero)}",
        fontSize = 14.sp,
    )

@Composable
internal fun threadReplyPlaceholderText() =
    Text(
        text = stringResource(R.string.thread_reply_placeholder),
        fontSize = 14.sp,
    )

/**
 * The three cancel icons are identical except for their size of 40, 32 or 28dp; the white tint
 * ignores the theme.
 */
@Composable
internal fun videoNoteCancelIcon40() =
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.video_note_cancel),
        tint = Color.White,
        modifier = Modifier.size(40.dp),
    )

@Composable
internal fun videoNoteCancelIcon32() =
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.video_note_cancel),
        tint = Color.White,
        modifier = Modifier.size(32.dp),
    )

@Composable
internal fun videoNoteCancelIcon28() =
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.video_note_cancel),
        tint = Color.White,
        modifier = Modifier.size(28.dp),
    )

@Composable
internal fun videoNoteRetakeIcon() =
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = stringResource(R.string.video_note_retake),
        tint = Color.White,
        modifier = Modifier.size(28.dp),
    )

@Composable
internal fun videoNoteSendButton() {
    // Clip comes before background, so the primary fill is painted only inside the 56dp circle.
    // The centered 24dp icon leaves a 16dp margin on each side.
    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = stringResource(R.string.video_note_send),
            tint = Color.White,
            modifier = Modifier.size(24.dp),
        )
    }
}
