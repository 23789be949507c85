/*
 * Shows the message for leaving or deleting a channel, with the channel's name filled into a
 * string resource.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ChannelDetails

/** Conferma Leave/Delete Canale. */
@Composable
private fun ChannelConfirmText(
 kind: Int,       // 0 leave, 1 delete
 details: ChannelDetails,
) {
 // Only 0 gives the leave text in onBackground. Any other kind shows the delete-group description
 // in onSurfaceVariant.
 when (kind) {
  0 -> Text(
   text = stringResource(R.string.confirm_leave_channel, details.name),
   color = MaterialTheme.colorScheme.onBackground,
  )

  else -> Text(
   text = stringResource(R.string.confirm_delete_group_desc, details.name),
   color = MaterialTheme.colorScheme.onSurfaceVariant,
  )
 }
}
