/*
 * Renders the report-user label for one user as semibold text in the theme's onBackground colour.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ai7talk.app.debug.R

private class ReportUserText(
    val user: com.lanlaro.app.data.model.UserData
) : @Composable () -> Unit {
@Composable
        override fun invoke() {
            // The user's displayName fills the string's argument unless it is blank, in which case
            // the username is used instead.
            Text(
                text = stringResource(R.string.btn_report_user, user.displayName.ifBlank { user.username }),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold
            )
        }
}
