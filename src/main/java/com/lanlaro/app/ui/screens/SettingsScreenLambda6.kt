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
import androidx.compose.material3.`AppBarKt$settleAppBar$3`
import androidx.compose.material3.`CheckboxKt$CheckboxImpl$1$1`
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
 * Holds seven untyped slots plus classId. invoke renders one of three bodies chosen by classId and
 * casts each slot to the type that body needs, so a slot of the wrong type throws
 * ClassCastException during composition.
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
     * Stores animateToDismiss in the onHelpClick slot and shifts the other arguments one slot
     * along, with classId 1. Branch 1 casts them back from these same slots, so both orders must
     * change together.
     */
    constructor(
        contentWindowInsets: @Composable () -> WindowInsets,
        predictiveBackProgress: Animatable<Float, AnimationVector1D>,
        dragHandle: (@Composable () -> Unit)?,
        sheetState: SheetState,
        animateToDismiss: () -> Unit,
        scope: CoroutineScope,
        content: @Composable ColumnScope.() -> Unit
    ) : this(
        animateToDismiss,
        contentWindowInsets,
        predictiveBackProgress,
        dragHandle,
        sheetState,
        scope,
        content,
        1
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke() {
        // Any classId other than 0 and 1 renders the PIN confirm button.
        when (classId) {
            0 -> {
                // Help, support, bug report, about, update and APK rows of the settings group
                SettingsRow(
                icon = Icons.Default.HelpOutline,
                iconTint = WarningYellow,
                title = stringResource(R.string.option_help),
                onClick = onHelpClick as () -> Unit
            )
                // One divider sits between each pair of rows, so seven rows get six dividers.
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
                SettingsRow(
                icon = Icons.Default.Share,
                iconTint = InfoBlue,
                title = stringResource(R.string.option_share_apk),
                onClick = onShareApk as () -> Unit
            )
            }
            1 -> {
                // Bottom sheet body: optional drag handle above the sheet content
                val contentWindowInsets = onSupportClick as @Composable () -> WindowInsets
                val predictiveBackProgress = onBugReport as Animatable<Float, AnimationVector1D>
                val dragHandle = onAboutClick as (@Composable () -> Unit)?
                val sheetState = onCheckUpdate as SheetState
                val animateToDismiss = onHelpClick as () -> Unit
                val scope = onDownloadApk as CoroutineScope
                val content = onShareApk as @Composable ColumnScope.() -> Unit
                // Keyed on the Animatable instance, so the layer block is rebuilt only when a
                // different progress object is passed, not on each frame.
                val layerBlock = remember(predictiveBackProgress) {
                    `AppBarKt$settleAppBar$3`(5, predictiveBackProgress) as GraphicsLayerScope.() -> Unit
                }
                Column(
                Modifier.fillMaxWidth()
                    .windowInsetsPadding(contentWindowInsets())
                    .graphicsLayer(layerBlock)
            ) {
                // Without a drag handle no sheet actions are attached, and the content below still
                // renders.
                if (dragHandle != null) {
                    val collapseActionLabel = stringResource(R.string.m3c_bottom_sheet_collapse_description)
                    val dismissActionLabel = stringResource(R.string.m3c_bottom_sheet_dismiss_description)
                    val expandActionLabel = stringResource(R.string.m3c_bottom_sheet_expand_description)
                    // Accessibility actions to dismiss, expand or collapse the sheet
                    val sheetActions = remember(
                        sheetState,
                        dismissActionLabel,
                        animateToDismiss,
                        expandActionLabel,
                        scope,
                        collapseActionLabel
                    ) {
                        // Keyed on every captured value, so new labels after a locale change or a
                        // new sheet state rebuild the actions.
                        `CheckboxKt$CheckboxImpl$1$1`(
                            sheetState,
                            dismissActionLabel,
                            expandActionLabel,
                            collapseActionLabel,
                            animateToDismiss,
                            scope,
                            2
                        ) as SemanticsPropertyReceiver.() -> Unit
                    }
                    Box(
                        Modifier.align(Alignment.CenterHorizontally)
                            .semantics(mergeDescendants = true, properties = sheetActions)
                    ) {
                        dragHandle()
                    }
                }
                // Content always follows the handle, inside the same insets padding and graphics
                // layer.
                content()
            }
            }
            else -> {
                // Confirm button, enabled while a value is set and no work is running
                val pinValue = onSupportClick as MutableState<String?>
                // The same flag gates enabled and is handed to the button content.
                val isProcessing = onBugReport as MutableState<Boolean>
                // Disabled while pinValue is null or isProcessing is true. Any non-null value,
                // even an empty one, enables it.
                TextButton(
                onClick = VaultPinSetupClick(
                    onHelpClick as CoroutineScope,
                    pinValue,
                    isProcessing,
                    onAboutClick as UserData,
                    onCheckUpdate as Context,
                    onDownloadApk as MutableState<*>,
                    onShareApk as MutableState<*>
                ),
                enabled = pinValue.value != null && !isProcessing.value,
                content = WelcomeScreenContent(isProcessing, 1) as @Composable RowScope.() -> Unit
            )
            }
        }
    }
}
