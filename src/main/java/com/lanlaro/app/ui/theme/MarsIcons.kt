package com.lanlaro.app.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Search
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's own names for the icons that the screens show. */
object MarsIcons {
    val Search: ImageVector get() = Icons.Outlined.Search
    val ChatOptions: ImageVector get() = Icons.Filled.MoreVert
}
