/*
 * Renders the block-user confirmation sentence for one user as text in the theme's onBackground
 * colour.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

internal class ConfirmBlockUserText(
    val user: com.lanlaro.app.data.model.UserData
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // ifBlank swaps in the username when displayName is empty or only whitespace, e.g. a
        // displayName of a single space yields the username.
        Text(
            text = stringResource(R.string.confirm_block_user, user.displayName.ifBlank { user.username }),
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}
