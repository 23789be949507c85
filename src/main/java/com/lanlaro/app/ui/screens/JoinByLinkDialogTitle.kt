/*
 * Picks the join-by-link dialog heading from the two flags and draws it as semibold onBackground
 * text.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.ai7talk.app.debug.R

internal class JoinByLinkDialogTitle(
    private val requestSent: Boolean,
    private val isPending: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = when {
                requestSent -> stringResource(R.string.join_request_sent_title)
                isPending -> stringResource(R.string.join_request_pending_title)
                else -> stringResource(R.string.dialog_join_by_link_title)
            },
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold
        )
    }
}
