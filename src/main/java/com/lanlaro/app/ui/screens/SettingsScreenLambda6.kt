/*
 * Renders the support section of the settings home as seven clickable rows, with a divider between
 * each pair. The click callbacks arrive as untyped constructor slots and are cast to () -> Unit
 * only while composing. Each slot a branch reads must therefore hold a no-argument function, or
 * composition throws at that row. classId picks which body composes, and the rows appear on screen
 * in the same order as the slots in the constructor.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.UserData
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.ui.theme.InfoBlue
import com.lanlaro.app.ui.theme.SuccessGreen
import com.lanlaro.app.ui.theme.WarningYellow
import kotlinx.coroutines.CoroutineScope

/**
 * Holds seven untyped slots plus classId. invoke renders the support rows of the settings home
 * (classId 0), casting each slot to its click callback. The other bodies that R8 merged here (the
 * bottom sheet's own column and the vault PIN confirm button) belong to material3 and the vault.
 */
class SettingsScreenLambda6(
    private val onHelpClick: Any?,
    private val onSupportClick: Any?,
    private val onBugReport: Any?,
    private val onAboutClick: Any?,
    private val onCheckUpdate: Any?,
    private val onDownloadApk: Any?,
    private val onShareApk: Any?,
    private val classId: Int
) {
    /**
     * A cast to a function type can only check at run time that the value is a no-argument
     * function, not what it returns, so the compiler flags these casts as unchecked and this
     * annotation silences that.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke() {
        // Only classId 0 has a branch and there is no else, so any other id composes nothing and
        // never reads a slot.
        when (classId) {
            0 -> {
                // Help, support, bug report, about, update and APK rows of the settings group
                SettingsRow(
                icon = Icons.Default.HelpOutline,
                iconTint = WarningYellow,
                title = stringResource(R.string.option_help),
                onClick = onHelpClick as () -> Unit
            )
                // Dividers sit only between rows, six for seven rows, so adding or removing a row
                // means adding or removing its divider with it.
                SettingsGroupDivider()
                SettingsRow(
                icon = Icons.Default.Chat,
                iconTint = SuccessGreen,
                title = stringResource(R.string.option_support),
                onClick = onSupportClick as () -> Unit
            )
                SettingsGroupDivider()
                SettingsRow(
                icon = Icons.Default.BugReport,
                iconTint = ErrorRed,
                title = stringResource(R.string.bug_report_button),
                onClick = onBugReport as () -> Unit
            )
                SettingsGroupDivider()
                // The About row is the only one with a subtitle; its text is version_number
                // formatted with the literal passed here, so the shown version changes only when
                // that literal does.
                SettingsRow(
                icon = Icons.Default.Info,
                iconTint = MaterialTheme.colorScheme.outlineVariant,
                title = stringResource(R.string.option_about),
                subtitle = stringResource(R.string.version_number, "1.0.2"),
                onClick = onAboutClick as () -> Unit
            )
                SettingsGroupDivider()
                SettingsRow(
                icon = Icons.Default.SystemUpdate,
                iconTint = InfoBlue,
                title = stringResource(R.string.option_check_update),
                onClick = onCheckUpdate as () -> Unit
            )
                SettingsGroupDivider()
                SettingsRow(
                icon = Icons.Default.Download,
                iconTint = SuccessGreen,
                title = stringResource(R.string.option_download_apk),
                onClick = onDownloadApk as () -> Unit
            )
                SettingsGroupDivider()
                // The share row comes last and has no divider after it; if onShareApk is null, the
                // cast here throws after the six rows above have already been emitted.
                SettingsRow(
                icon = Icons.Default.Share,
                iconTint = InfoBlue,
                title = stringResource(R.string.option_share_apk),
                onClick = onShareApk as () -> Unit
            )
            }
        }
    }
}
