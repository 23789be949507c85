/*
 * Holds reusable Compose content for a new-chat flow: text and icon-with-label slots for buttons,
 * section headers, dividers and loading rows for lazy lists. Each value is a composable lambda,
 * created once when the object is first initialized, so every call site passes the same instance.
 * Lambdas with a RowScope receiver fit Row-based button content slots, and those with a
 * LazyItemScope receiver fit item blocks of a lazy list. Strings are resolved with stringResource
 * and colors are read from MaterialTheme at composition time, so both follow the caller's current
 * resources and theme.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.SaveAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.Accent
import com.lanlaro.app.ui.theme.ErrorRed

/**
 * Shared composable content for button labels, list section headers,
 * dividers and loading items.
 */
@Suppress("unused")
internal object ComposableSingletonsNewChatScreenKt {

    // Divider list item.
    @JvmField
    val dividerItem: @Composable LazyItemScope.() -> Unit = {
        val surfaceVariant = MaterialTheme.colorScheme.surfaceVariant
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 4.dp),
            color = surfaceVariant,
        )
    }

    /**
     * Muted cancel label: onSurfaceVariant makes it less prominent than the primary-colored
     * variant that follows.
     */
    @JvmField
    val cancelMutedText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Cancel label in the scheme's primary color, for actions that should read as the main choice.
     */
    @JvmField
    val cancelPrimaryText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * Subscribed and subscribe labels share a 13sp size so that switching between the two states
     * keeps the button text the same size.
     */
    @JvmField
    val subscribedText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.action_subscribed),
            fontSize = 13.sp,
        )
    }

    @JvmField
    val subscribeText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.action_subscribe),
            fontSize = 13.sp,
        )
    }

    /**
     * Contacts section header; its padding, color, 13sp SemiBold weight and 0.5sp tracking match
     * globalSearchHeader, so change both together to keep sections consistent.
     */
    @JvmField
    val contactsHeader: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.section_contacts),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.5.sp,
        )
    }

    /**
     * Full-width centered spinner for a list: 32dp of padding on every side around a 32dp
     * indicator gives a row about 96dp tall (32 + 2 × 32).
     */
    @JvmField
    val loadingItemLarge: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Read in the composable scope and passed in, so the spinner takes the primary color
            // of whatever theme encloses the list.
            val primary = MaterialTheme.colorScheme.primary
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = primary,
            )
        }
    }

    /**
     * Global search section header, styled the same as contactsHeader.
     */
    @JvmField
    val globalSearchHeader: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.section_global_search),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.5.sp,
        )
    }

    /**
     * Same 32dp padding as loadingItemLarge but a 28dp indicator, so the row is about 92dp tall
     * (28 + 2 × 32).
     */
    @JvmField
    val loadingItemMedium: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            val primary = MaterialTheme.colorScheme.primary
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = primary,
            )
        }
    }

    /**
     * Next label with 16sp SemiBold in primary color, more emphatic than the other labels here.
     */
    @JvmField
    val nextText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.next),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * No color is given, so the text takes the content color supplied by the enclosing button.
     */
    @JvmField
    val doneText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(text = stringResource(R.string.done))
    }

    /**
     * Renders the same as cancelPrimaryText; a change to one does not affect the other.
     */
    @JvmField
    val cancelPrimaryTextTwo: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * Compact loading row: 16dp padding around a 24dp indicator gives about 56dp of height (24 + 2
     * × 16). The stroke width is set to 2dp instead of the default.
     */
    @JvmField
    val loadingItemSmall: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            val primary = MaterialTheme.colorScheme.primary
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = primary,
                strokeWidth = 2.dp,
            )
        }
    }

    /**
     * Skip label in the muted onSurfaceVariant color with Medium weight at 15sp.
     */
    @JvmField
    val skipText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.skip),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
    }

    // Copy icon followed by its label.
    @JvmField
    val copyButtonContent: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = stringResource(R.string.content_desc_copy),
            modifier = Modifier.size(16.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        androidx.compose.material3.Text(text = stringResource(R.string.copy))
    }

    /**
     * Icon and label for saving codes to a file, laid out like copyButtonContent: a 16dp icon,
     * then an 8dp gap, then the text. The icon's description and the label both use the
     * save_codes_to_file string.
     */
    @JvmField
    val saveCodesButtonContent: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.SaveAlt,
            contentDescription = stringResource(R.string.save_codes_to_file),
            modifier = Modifier.size(16.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        androidx.compose.material3.Text(text = stringResource(R.string.save_codes_to_file))
    }

    /**
     * Disable-2FA label colored with ErrorRed from the theme module rather than colorScheme.
     */
    @JvmField
    val disableTwoFactorText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.btn_disable_2fa),
            color = ErrorRed,
        )
    }

    /**
     * Plain expand label; its color comes from the enclosing button's content color.
     */
    @JvmField
    val expandText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(text = stringResource(R.string.expand))
    }

    /**
     * Destructive delete label in ErrorRed.
     */
    @JvmField
    val deleteText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.delete),
            color = ErrorRed,
        )
    }

    /**
     * Save label in Accent from the theme module, not a colorScheme role.
     */
    @JvmField
    val saveText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.save),
            color = Accent,
        )
    }

    /**
     * Same divider as dividerItem: 4dp of vertical padding above and below a line in
     * surfaceVariant, adding 8dp of spacing plus the divider's own thickness.
     */
    @JvmField
    val dividerItemTwo: @Composable LazyItemScope.() -> Unit = {
        val surfaceVariant = MaterialTheme.colorScheme.surfaceVariant
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 4.dp),
            color = surfaceVariant,
        )
    }

    /**
     * Same muted cancel label as cancelMutedText.
     */
    @JvmField
    val cancelMutedTextTwo: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Done label in primary color; unlike doneText it sets its own color instead of taking the
     * button's.
     */
    @JvmField
    val donePrimaryText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.done),
            color = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * Identical layout and strings to saveCodesButtonContent.
     */
    @JvmField
    val saveCodesButtonContentTwo: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.SaveAlt,
            contentDescription = stringResource(R.string.save_codes_to_file),
            modifier = Modifier.size(16.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        androidx.compose.material3.Text(text = stringResource(R.string.save_codes_to_file))
    }

    /**
     * Another muted cancel label matching cancelMutedText.
     */
    @JvmField
    val cancelMutedTextThree: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Same as donePrimaryText.
     */
    @JvmField
    val donePrimaryTextTwo: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.done),
            color = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * Cancel label with no color, so it follows the enclosing button's content color.
     */
    @JvmField
    val cancelText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(text = stringResource(R.string.cancel))
    }

    /**
     * Delete label in ErrorRed, the same as deleteText.
     */
    @JvmField
    val deleteTextTwo: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.delete),
            color = ErrorRed,
        )
    }

    /**
     * Uncolored cancel label, the same as cancelText.
     */
    @JvmField
    val cancelTextTwo: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(text = stringResource(R.string.cancel))
    }

    /**
     * Uncolored cancel label, the same as cancelText; each of these holds its own lambda instance.
     */
    @JvmField
    val cancelTextThree: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(text = stringResource(R.string.cancel))
    }
}
