package com.lanlaro.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** An action row of the group info and new-chat screens: the same row as [ChannelActionRow]. */
@Composable
fun GroupActionRow(
    icon: ImageVector,
    label: String,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    onClick: () -> Unit = ChannelActionRowNoOp,
    trailing: (@Composable () -> Unit)? = null,
) = ChannelActionRow(icon, label, titleColor, onClick, trailing)
