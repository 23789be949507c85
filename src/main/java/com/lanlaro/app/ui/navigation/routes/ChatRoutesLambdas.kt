/*
 * Holds shared Compose slot contents for the chat routes: an empty slot, a search-contacts
 * placeholder, a search icon, a close label for a RowScope slot, and a semibold edit-history
 * title. Every label comes from string resources, so the text follows the app's localisation.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ai7talk.app.debug.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search

/**
 * Renders nothing, for slots that need a value but should stay empty.
 */
internal val chatRoutesLambda1: @Composable () -> Unit = {}

internal val chatRoutesLambda2: @Composable () -> Unit = { Text(stringResource(R.string.placeholder_search_contacts)) }

/**
 * The content description gives screen readers a label for the icon.
 */
internal val chatRoutesLambda3: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = stringResource(R.string.content_desc_search)
    )
}

internal val chatRoutesLambda4: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close)) }

internal val chatRoutesLambda5: @Composable () -> Unit = {
    Text(stringResource(R.string.edit_history_title), fontWeight = FontWeight.SemiBold)
}
