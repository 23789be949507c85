/*
 * Maps an integer kind to one composable and passes the same onBack callback down to whatever it
 * draws. invoke draws whole screens, and Content draws the back-navigation chrome. TopBar wraps a
 * Material3 TopAppBar whose navigation icon is the Content of a second HelpScreenContent built on
 * the spot. BackRow, the TextButton wrapper and an IconButton with BackIcon are the plain forms.
 * Kind 10 of invoke reaches Content of kind 0.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.CoachMarksOverlay
import com.lanlaro.app.ui.components.OfflineBannerContent

/**
 * The screens that take only onBack, and the back-navigation pieces (top bars, back rows and back
 * buttons) shared by several screens; [kind] selects which one [invoke] or [Content] shows.
 */
@OptIn(ExperimentalMaterial3Api::class)
class HelpScreenContent(private val kind: Int, private val onBack: () -> Unit) {

    /** The restart form: [classId] picks the screen that [invoke] draws. */
    constructor(changed: Int, classId: Int, onBack: () -> Unit) : this(classId, onBack)

    /** The screen of this kind. Kinds above 10 fall through to VaultSetupState. */
    @Composable
    operator fun invoke() {
        // Each branch hands the screen this instance's onBack, so leaving any of these screens
        // runs the caller's callback.
        when (kind) {
            0 -> HelpScreen(onBack)
            1 -> CoachMarksOverlay(onBack)
            2 -> AboutScreen(onBack)
            3 -> PendingBlock(onBack)
            4 -> RejectedBlock(onBack)
            5 -> CreditsScreen(onBack)
            6 -> EncryptionScreen(onBack)
            7 -> LockScreen(onBack)
            8 -> OnboardingScreen(onBack)
            9 -> PremiumScreen(onBack)
            // The help screen's top app bar.
            10 -> HelpScreenContent(0, onBack).Content()
            else -> VaultSetupState(onBack)
        }
    }

    /**
     * Every kind used as a navigation icon (1, 5, 6, 10, 14, 17, 20, 22, 27) resolves to a BackRow
     * or the default IconButton, so the nesting stops after one level; kinds with no branch, such
     * as 4 or 27, also get that IconButton.
     */
    @Composable fun Content() {
        when (kind) {
            // Traced: kind 0 draws the help title on surfaceVariant, and its navigation icon is
            // kind 5, which is a BackRow labelled with the settings title.
            0 -> TopBar(R.string.screen_help, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(5, onBack).Content() })
            1, 5, 14, 20, 22 -> BackRow(R.string.screen_settings, onBack)
            2 -> TopBar(R.string.screen_encryption, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(1, onBack).Content() })
            3, 16, 24 -> TextButton(onClick = onBack) { Text(stringResource(R.string.back)) }
            7 -> TopBar(R.string.screen_join_by_link, MaterialTheme.colorScheme.surface, navigationIcon = { HelpScreenContent(6, onBack).Content() })
            11 -> TopBar(R.string.screen_new_chat, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(10, onBack).Content() })
            15 -> TopBar(R.string.screen_notifications, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(14, onBack).Content() })
            17 -> BackRow(R.string.screen_security, onBack)
            18 -> TopBar(R.string.screen_password, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(17, onBack).Content() })
            // Same result as the branch for kinds 3, 16 and 24; the lambda only forwards to
            // onBack.
            19 -> TextButton(onClick = { onBack() }) { Text(stringResource(R.string.back)) }
            21 -> TopBar(R.string.screen_premium, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(20, onBack).Content() })
            23 -> TopBar(R.string.screen_privacy, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(22, onBack).Content() })
            // The trailing lambda fills the top bar's actions slot, so the verification bar
            // carries the offline banner content at its end; its navigation icon, kind 27, is the
            // default IconButton.
            28 -> TopBar(R.string.screen_security_verification, MaterialTheme.colorScheme.surfaceVariant, navigationIcon = { HelpScreenContent(27, onBack).Content() }) { OfflineBannerContent(12, onBack).Content() }
            else -> IconButton(onClick = onBack) { BackIcon() }
        }
    }

    // Small private helpers that keep the Content() body short.

    @Composable
    private fun BackRow(titleRes: Int, onBack: () -> Unit) {
        // clickable comes before padding, so the padding lies inside the tap area and the whole
        // row, title included, calls onBack.
        Row(
            modifier = Modifier.clickable(onClick = onBack).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary)
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = stringResource(titleRes),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium)
        }
    }

    @Composable
    private fun BackIcon() {
        // No tint is given, so the icon takes the content color of the IconButton around it,
        // unlike the primary-tinted icon in BackRow.
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back))
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun TopBar(
        titleRes: Int,
        containerColor: Color,
        navigationIcon: @Composable () -> Unit,
        actions: @Composable () -> Unit = {},
    ) {
        // actions is wrapped because TopAppBar expects a RowScope lambda and the parameter here
        // has no receiver.
        TopAppBar(
            title = { Text(stringResource(titleRes)) },
            navigationIcon = navigationIcon,
            actions = { actions() },
            expandedHeight = TopAppBarDefaults.TopAppBarExpandedHeight,
            colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor),
        )
    }

    @Composable
    private fun TextButton(onClick: () -> Unit, content: @Composable () -> Unit) {
        // The fully qualified name reaches the Material3 button; an unqualified TextButton call
        // here would resolve to this private wrapper and recurse.
        androidx.compose.material3.TextButton(onClick = onClick, content = { content() })
    }
}
