/*
 * The credits screen's list slots (the compiler's ComposableSingletons$CreditsScreenKt): the
 * transactions header, the empty-list line and the load-error line, each an item block of the
 * screen's lazy list.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/**
 * Holds three fixed list-item contents as values, so each lambda is created once and reused on
 * every composition.
 */
object ComposableSingletonsCreditsScreen {
    /**
     * Section header above the transactions: secondary text colour, semi-bold, padded 16dp
     * sideways and 12dp vertically.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.credits_transactions),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
    }
    /**
     * Line for an empty transaction list, full width and centred inside 24dp padding.
     */
    val lambda4: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.credits_no_transactions),
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp, textAlign = TextAlign.Center,
        )
    }
    /**
     * Line for a failed load, in the theme's error colour, full width and centred.
     */
    val lambda5: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.error_loading),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            color = MaterialTheme.colorScheme.error, fontSize = 14.sp, textAlign = TextAlign.Center,
        )
    }
}
