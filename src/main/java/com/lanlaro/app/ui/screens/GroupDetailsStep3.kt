/*
 * Draws one of two composables chosen by classId. With 0 it draws a Material 3 top app bar whose
 * actions show either a progress spinner or a Create button gated on the form state. Any other
 * value draws a navigation-style item that tints a supplied icon with an animated color. Both
 * paths read the same constructor flags but give them different meanings. The fields are
 * immutable, so new flag values need a new instance.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

/**
 * Every parameter but classId has a default, so a caller sets only what its path reads. The item
 * path alone reads colors, onItemClick and icon, and the bar path alone reads onBack, onCreate and
 * groupName.
 */
class GroupDetailsStep3(
    private val classId: Int,
    private val onBack: (() -> Unit)? = null,
    private val isCreating: Boolean = false,
    private val onCreate: (() -> Unit)? = null,
    private val groupName: String = "",
    private val isUploadingAvatar: Boolean = false,
    private val usernameValid: Boolean = false,
    private val colors: NavigationBarItemColors? = null,
    private val onItemClick: (@Composable () -> Unit)? = null,
    private val icon: (@Composable () -> Unit)? = null) :
    @Composable
    () -> Unit {
        @Composable
        override operator fun invoke(): Unit =
            when (classId) {
                // Only 0 selects the top bar; every other value, negatives included, goes to the
                // nav item.
                0 -> TopAppBarContent()
                else -> NavItemContent()
            }

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        private fun TopAppBarContent() {
            // The bar's background uses the theme's surfaceVariant in place of the default
            // container color, and onBack goes unchanged to HelpScreenNavIcon.
            TopAppBar(
                title = {
                    GroupDetailsTitle()
                },
                navigationIcon = {
                    HelpScreenNavIcon(onBack = onBack)
                },
                actions = {
                    GroupDetailsActions(isCreating, onCreate, groupName, isUploadingAvatar, usernameValid)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            )
        }

        @Composable
        private fun NavItemContent() {
            // Precondition: colors must be non-null on this path, or the !! throws
            // NullPointerException during composition.
            val colors = colors!!
            // isUploadingAvatar carries the enabled state, isCreating the selected state
            val iconColor by animateColorAsState(
                when {
                    // The branches are checked in order, so disabled wins: isUploadingAvatar=false
                    // with isCreating=true still yields disabledIconColor. Color changes animate
                    // over 100 ms.
                    !isUploadingAvatar -> colors.disabledIconColor
                    isCreating -> colors.selectedIconColor
                    else -> colors.unselectedIconColor
                },
                animationSpec = tween(100)
            )
            Box(
                modifier = Modifier
                    .then(
                        if (onItemClick != null && (usernameValid || isCreating)) {
                            // When a click lambda is set and usernameValid or isCreating is true,
                            // the semantics of this box and of the icon inside it are replaced by
                            // an empty set. For example, onItemClick set with both flags false
                            // keeps the icon's own semantics.
                            Modifier.clearAndSetSemantics {}
                        } else {
                            Modifier
                        }
                    )
            ) {
                // The icon reads the animated color through LocalContentColor, so an Icon with its
                // default tint picks it up without a color argument.
                CompositionLocalProvider(LocalContentColor provides iconColor) {
                    // With a null icon the box renders empty.
                    icon?.invoke()
                }
            }
        }

        /**
         * The title uses the same string resource as the action button's label.
         */
        @Composable
        private fun GroupDetailsTitle() {
            Text(
                text = stringResource(R.string.create)
            )
        }

        /**
         * Declared on RowScope, so it can only be called from a Row-providing slot such as
         * TopAppBar's actions; the bar passes the constructor values in as arguments.
         */
        @Composable
        private fun RowScope.GroupDetailsActions(
            isCreating: Boolean,
            onCreate: (() -> Unit)?,
            groupName: String,
            isUploadingAvatar: Boolean,
            usernameValid: Boolean
        ) {
            // While creating, the spinner replaces the button, so onCreate cannot be triggered
            // again until isCreating is false.
            if (isCreating) {
                // The padding is applied inside the 24 dp size, so the 8 dp end gap comes out of
                // the indicator's own space instead of being added around it.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp).padding(end = 8.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.dp
                )
            } else {
                // All three conditions must hold: a groupName of "  " is blank, so canCreate is
                // false even with a valid username and no upload running.
                val canCreate = groupName.isNotBlank() && !isUploadingAvatar && usernameValid
                // A disabled button ignores clicks; when it is enabled, a null onCreate makes the
                // click do nothing.
                TextButton(
                    onClick = { onCreate?.invoke() },
                    enabled = canCreate
                ) {
                    // The label color follows canCreate: primary when the button is enabled,
                    // outlineVariant when it is not.
                    Text(
                        text = stringResource(R.string.create),
                        color = if (canCreate) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
