/*
 * Renders the body of the settings screen inside the padding that a scaffold supplies. The
 * constructor takes the loading flag, the user, the scroll and snackbar state, and every click
 * callback, and invoke reads them each time it composes. While loading with no user yet, it shows
 * a skeleton. Otherwise it builds one scrolling column: a profile card, a username copy button,
 * three SettingsGroup blocks that pass their callbacks on unchanged, a logout button and a version
 * line. The class keeps no state of its own, so changed inputs appear only through a new instance.
 */
package com.lanlaro.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.User
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.ui.components.PremiumBadge
import com.lanlaro.app.ui.components.SettingsSkeleton
import com.lanlaro.app.ui.components.isPremiumTier
import com.lanlaro.app.ui.theme.ErrorRed

// ── Scaffold content of SettingsScreen ────────────────────
// Shows a skeleton while loading, otherwise the profile card, the settings groups,
// the logout button and the version line.
class SettingsScreenContent(
    private val isLoading: Boolean,
    private val user: User?,
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val onProfileClick: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val onLogout: () -> Unit,
    private val onSwitchAccountClick: () -> Unit,
    private val onAccountClick: () -> Unit,
    private val onPasswordClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
    private val onEncryptionClick: () -> Unit,
    private val onNotificationsClick: () -> Unit,
    private val onAppearanceClick: () -> Unit,
    private val onDataStorageClick: () -> Unit,
    private val onDevicesClick: () -> Unit,
    private val onHelpClick: () -> Unit,
    private val onSupportClick: () -> Unit,
    private val onBugReport: () -> Unit,
    private val onAboutClick: () -> Unit,
    private val onCheckUpdate: () -> Unit,
    private val onDownloadApk: () -> Unit,
    private val onShareApk: () -> Unit
) {
/**
 * Declared as operator invoke so a caller composes an instance like a function, passing the
 * scaffold's inner padding.
 */
@Composable
    operator fun invoke(padding: PaddingValues) {
        // The skeleton needs both conditions, so a reload with a user already present keeps
        // showing the real content. When loading has finished and user is still null, the full
        // content renders with the fallback texts "User" and "@unknown".
        if (isLoading && user == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
                SettingsSkeleton()
            }
        } else {
            // Local alias of the user that the whole content branch reads.
            val userState = user
            val colors = MaterialTheme.colorScheme
            // The scaffold padding comes before verticalScroll, so the insets stay outside the
            // scrolling area. The 16.dp padding after it pads the scrolled content itself.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(scrollState)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // ── Profile card — avatar, name and username ─
                run {
                    // Resolved in composable scope and passed to clickable as the accessibility
                    // label for the row's click action.
                    val editProfile = stringResource(R.string.edit_profile)
                    // Modifier order matters here. Clip comes before background so the fill is
                    // rounded, and clickable comes after clip so the ripple stays inside the
                    // rounded shape. Padding comes last so the whole padded row is the touch
                    // target.
                    Row(
                        modifier = Modifier.fillMaxWidth(1f)
                            .clip(RoundedCornerShape(16.dp))
                            .background(colors.secondaryContainer)
                            .clickable(onClickLabel = editProfile, role = Role.Button) {
                                // The whole card forwards to onProfileClick; the chevron below has
                                // no click handler of its own.
                                onProfileClick()
                            }
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The name falls back from displayName to username to "User", and the id
                        // and URL become empty strings when there is no user.
                        Avatar(
                            userState?.displayName ?: userState?.username ?: "User",
                            userId = userState?.id ?: "",
                            avatarUrl = userState?.avatarUrl ?: "",
                            size = 80.dp
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        // weight(1f) gives the text column all leftover width, which keeps the
                        // chevron pinned to the end edge whatever the name length.
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Same fallback chain as the avatar. Elvis only skips null, so a
                            // displayName that is an empty string is shown as an empty name rather
                            // than falling back.
                            val nameDisplay = userState?.displayName ?: userState?.username ?: "User"
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Text(
                                    text = nameDisplay,
                                    color = colors.onBackground,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                // The null check also smart-casts userState, so subscriptionTier
                                // is read without safe calls. The badge and its 6.dp gap appear
                                // only when isPremiumTier returns true.
                                if (userState != null && isPremiumTier(userState.subscriptionTier)) {
                                    Spacer(Modifier.width(6.dp))
                                    PremiumBadge(tier = userState.subscriptionTier)
                                }
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            // A null username renders as "@unknown"; a blank one renders as a bare
                            // "@".
                            Text(
                                text = "@${userState?.username ?: "unknown"}",
                                color = colors.onSurfaceVariant,
                                fontSize = 14.sp
                            )
                        }

                        // Gets the same label as the row's click action, so the trailing arrow
                        // announces the edit-profile action.
                        Icon(
                            imageVector = Icons.Filled.ChevronRight,
                            contentDescription = stringResource(R.string.edit_profile),
                            modifier = Modifier.size(24.dp),
                            tint = colors.outlineVariant
                        )
                    }
                }

                // ── Username clipboard copy ─────────────────────────────────
                val clipboardManager = LocalClipboardManager.current
                // Clipboard manager and context are read here in composable scope because
                // composition locals cannot be read inside the onClick lambda below.
                val context = LocalContext.current
                run {
                    val un = userState?.username
                    // isNullOrBlank smart-casts un to a non-null String inside the block. A null,
                    // empty or whitespace-only username hides the copy button entirely.
                    if (!un.isNullOrBlank()) {
                        // The click copies the plain username without the "@" prefix, then shows a
                        // short Toast. Its text comes from context.getString because
                        // stringResource is composable and unavailable inside the lambda.
                        TextButton(
                            onClick = {
                                clipboardManager.setText(AnnotatedString(un))
                                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.ContentCopy,
                                contentDescription = stringResource(R.string.copy_username),
                                modifier = Modifier.size(16.dp),
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                stringResource(R.string.copy_username),
                                fontSize = 13.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }

                // The 16.dp gap precedes the first group whether or not the copy button was shown.
                Spacer(Modifier.height(16.dp))

                // ── Account ──────────────────────────────────
                SettingsGroup {
                    // Account-related callbacks are handed through one-to-one; the items decide
                    // how they are laid out and labelled.
                    AccountItems(
                        onSwitchAccountClick = onSwitchAccountClick,
                        onAccountClick = onAccountClick,
                        onPasswordClick = onPasswordClick,
                        onPrivacyClick = onPrivacyClick,
                        onEncryptionClick = onEncryptionClick
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // ── Notifications & Appearance ──────────────────────────────────
                SettingsGroup {
                    // The second group carries notifications, appearance, data storage and
                    // devices.
                    NotificationItems(
                        onNotificationsClick = onNotificationsClick,
                        onAppearanceClick = onAppearanceClick,
                        onDataStorageClick = onDataStorageClick,
                        onDevicesClick = onDevicesClick
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // ── Support ───────────────────────────────────
                SettingsGroup {
                    // Besides help and about, this group receives the update check and the APK
                    // download and share handlers.
                    SupportItems(
                        onHelpClick = onHelpClick,
                        onSupportClick = onSupportClick,
                        onBugReport = onBugReport,
                        onAboutClick = onAboutClick,
                        onCheckUpdate = onCheckUpdate,
                        onDownloadApk = onDownloadApk,
                        onShareApk = onShareApk
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                // Runs once when the content enters composition
                LaunchedEffect(Unit) {
                    // Because the effect sits inside the content branch, it starts when the
                    // content first replaces the skeleton and again whenever the branch re-enters
                    // composition. It dismisses any snackbar left showing, and when
                    // currentSnackbarData is null it does nothing.
                    snackbarHostState.currentSnackbarData?.dismiss()
                }

                // onLogout is called directly on tap, with no confirmation step in this code. The
                // container is ErrorRed at 15% alpha with full-strength ErrorRed text.
                Button(
                    onClick = onLogout,
                    modifier = Modifier.fillMaxWidth(1f).height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ErrorRed.copy(alpha = 0.15f),
                        contentColor = ErrorRed
                    )
                ) { Text(stringResource(R.string.log_out)) }

                Spacer(modifier = Modifier.height(32.dp))
                // Two fixed arguments, a string and an integer, are substituted in order into the
                // version_info format resource.
                Text(
                    text = stringResource(R.string.version_info, "1.0.2", 3),
                    color = colors.outlineVariant,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
                // The trailing spacer is inside the scrolling column, so the version line can
                // scroll clear of the bottom edge.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}
