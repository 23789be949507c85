/*
 * Holds stateless composables that each render one styled Text for the manufacturer and email
 * screens. Strings come from resources, and colors come from the Material theme or ErrorRed.
 * Callers choose a helper by the style it applies. Two helpers choose between the add and change
 * email labels, but they use different tests.
 */
package com.lanlaro.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed
import androidx.compose.ui.res.stringResource
import kotlin.text.isBlank

object ManufacturerTexts {
    @Composable
    fun autostartMessage(manufacturerName: String) {
        Text(stringResource(R.string.autostart_message, manufacturerName))
    }

    /**
     * The label is bold only when the given name is empty or only whitespace, such as "" or "  ",
     * and normal otherwise.
     */
    @Composable
    fun allMembers(addedManufacturerName: String) {
        Text(
            stringResource(R.string.all_members),
            fontWeight = if (addedManufacturerName.isBlank()) FontWeight.Bold else FontWeight.Normal
        )
    }

    @Composable
    fun boldName(name: String) {
        Text(name, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * Only null selects the add label; an empty string still counts as present and shows the
     * change label, unlike emailLabel.
     */
    @Composable
    fun changeOrAddEmail(addedManufacturerName: String?) {
        Text(
            stringResource(if (addedManufacturerName != null) R.string.btn_change_email else R.string.btn_add_email),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold
        )
    }

    @Composable
    fun outlineName(name: String) {
        Text(name, color = MaterialTheme.colorScheme.outlineVariant)
    }

    @Composable
    fun defaultName(name: String) {
        Text(name, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    @Composable
    fun errorName(name: String) {
        Text(name, color = MaterialTheme.colorScheme.error)
    }

    @Composable
    fun errorRedName(name: String) {
        Text(name, color = ErrorRed, fontSize = 12.sp)
    }

    /**
     * Uses a blank test rather than a null test: "" or spaces give the add label, and any other
     * text gives the change label.
     */
    @Composable
    fun emailLabel(emailName: String) {
        Text(
            if (emailName.isBlank()) stringResource(R.string.btn_add_email) else stringResource(R.string.btn_change_email),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold
        )
    }

    @Composable
    fun outlineName14(name: String) {
        Text(name, color = MaterialTheme.colorScheme.outlineVariant, fontSize = 14.sp)
    }
}
