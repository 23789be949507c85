package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/**
 * The create action of the new-channel top bar: a spinner while the channel is created, else the
 * create button, enabled once a name is typed and no avatar is uploading; it runs
 * NewChannelScreenAction kind 0.
 */
internal class GroupInfoLambda(
    private val isCreating: Boolean,
    private val name: MutableState<String>,
    private val onCreate: Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
    private val description: MutableState<Any?>,
    private val channelType: MutableState<Any?>,
    private val inviteLink: MutableState<String>,
    private val avatarUrl: MutableState<String?>,
    private val isUploadingAvatar: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        if (isCreating) {
            CircularProgressIndicator(modifier = Modifier.padding(end = 16.dp).size(24.dp), strokeWidth = 2.dp)
        } else {
            TextButton(
                onClick = NewChannelScreenAction(0, onCreate, name, description, channelType, inviteLink, avatarUrl),
                enabled = name.value.isNotBlank() && isUploadingAvatar.value != true,
            ) {
                Text(text = stringResource(R.string.create), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
