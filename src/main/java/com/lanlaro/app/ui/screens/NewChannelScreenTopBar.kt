/*
 * Builds the new-channel top app bar: a title, a back button that calls onBack, and an actions
 * area. It holds no logic of its own. All the creation state it receives is handed unchanged to
 * GroupInfoLambda, which is constructed on each composition and invoked with the actions row as
 * receiver.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

/**
 * isCreating is a plain Boolean, so a change reaches the actions only through a new instance. The
 * other values are live MutableState holders.
 */
internal class NewChannelScreenTopBar(
    private val onBack: () -> Unit,
    private val isCreating: Boolean,
    private val name: MutableState<String>,
    private val onCreate: Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
    private val description: MutableState<Any?>,
    private val channelType: MutableState<Any?>,
    private val inviteLink: MutableState<String>,
    private val avatarUrl: MutableState<String?>,
    private val isUploadingAvatar: MutableState<Any?>,
) {
    /**
     * The opt-in is required because TopAppBar and TopAppBarDefaults are marked experimental in
     * Material3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        TopAppBar(
            title = { Text(text = stringResource(id = R.string.new_channel)) },
            navigationIcon = { IconButton(onClick = onBack) { SearchScreenLambda1.INSTANCE() } },
            actions = {
                GroupInfoLambda(
                    isCreating,
                    name,
                    onCreate,
                    description,
                    channelType,
                    inviteLink,
                    avatarUrl,
                    isUploadingAvatar,
                )(this)
            },
            colors = colors,
        )
    }
}
