/*
 * Renders small slots that each take one callback, chosen by an integer id, plus the sticker
 * store's search-and-browse body. In the store, the search field writes the query into name, and
 * its keyboard search action calls loadStickerStorePacks with the loading, error, tab and
 * pack-list states. The body reads those same states back to choose between a spinner, an error
 * message, an empty message and the pack list. The selected tab decides which of two pack lists is
 * shown. Each row launches toggleStickerInstall on the passed scope with the installed-id set that
 * also drives the rows' installed flags.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.ui.components.AvatarCropDialogTabs
import com.lanlaro.app.ui.theme.InfoBlue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Composable slots that only need a single callback: dismiss buttons, back icons, top bars and a FAB.
class VaultAddMenuLambda1(
    @JvmField val classId: Int,
    @JvmField val onDismiss: Function0<Unit>?,
) {
    /**
     * Switches on classId. Ids 0 and any unlisted id give text buttons built by
     * VaultScreenButtonLambda with 12 and 14; ids 2, 5 and 6 give icon buttons; ids 1 and 3 give
     * top bars; id 4 gives a FAB. Every click goes to onDismiss. A null callback turns the buttons
     * into no-ops, while id 4 draws nothing at all.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // This is a local copy of the same val that the other cases read directly, so both paths
        // call the same callback.
        val function = onDismiss
        when (classId) {
            0 -> {
                TextButton(onClick = { onDismiss?.invoke() }) { VaultScreenButtonLambda(12) }
                return
            }
            1 -> {
                // The bar's container colour is surfaceVariant from the current colour scheme,
                // so a theme change recolours it. The navigation icon carries this bar's callback.
                TopAppBar(
                    title = { SearchScreenLambda1.INSTANCE19() },
                    navigationIcon = { IconButton(onClick = { function?.invoke() }) { SearchScreenLambda1.INSTANCE20() } },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                )
                return
            }
            2 -> {
                IconButton(onClick = { onDismiss?.invoke() }) { SearchScreenLambda1.INSTANCE23() }
                return
            }
            3 -> {
                // Like case 1 but with another title. Its navigation icon comes from a new
                // instance with id 2 and the same callback, so it is case 2's icon button.
                TopAppBar(
                    title = { SearchScreenLambda1.INSTANCE22() },
                    navigationIcon = { VaultAddMenuLambda1(2, function)() },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                )
                return
            }
            4 -> {
                // The FAB's onClick cannot be null, so a missing callback hides the button rather
                // than showing one that does nothing.
                if (function != null) {
                    FloatingActionButton(onClick = function, containerColor = InfoBlue, contentColor = Color.White) { SearchScreenLambda1.INSTANCE24() }
                }
                return
            }
            5 -> {
                IconButton(onClick = { onDismiss?.invoke() }) { SearchScreenLambda1.INSTANCE27() }
                return
            }
            6 -> {
                IconButton(onClick = { onDismiss?.invoke() }) { SearchScreenLambda1.INSTANCE8() }
                return
            }
            else -> {
                // Any id outside 0 to 6, negative ones included, renders this second text button.
                TextButton(onClick = { onDismiss?.invoke() }) { VaultScreenButtonLambda(14) }
                return
            }
        }
    }
}

/**
 * The sticker store's search, tabs and pack list: R8 had merged it into NewChannelScreenContent
 * as its second kind, with the slots reused under the channel form's names.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun StickerStoreContent(
        innerPadding: PaddingValues,
        focusManager: Any?,
        keyboardController: SoftwareKeyboardController?,
        name: MutableState<String>,
        description: MutableState<Any?>,
        channelType: MutableState<Any?>,
        error: Any?,
        avatarUri: MutableState<Any?>,
        isUploadingAvatar: MutableState<Any?>,
        imagePickerLauncher: Any?,
        inviteLink: MutableState<*>,
) {
                // These casts decide what the untyped arguments must be: a CoroutineScope, the
                // selected-tab int state and the tab title list. An argument of any other type
                // throws ClassCastException on the first composition.
                val scope = focusManager as CoroutineScope
                val selectedTab = error as MutableIntState
                val tabs = imagePickerLauncher as List<*>
                Column(modifier = Modifier.fillMaxSize().padding(innerPadding), horizontalAlignment = Alignment.Start) {
                    // Typing only updates name. Packs load only from the keyboard's search action,
                    // which hides the keyboard first. A blank query is passed as null, so "   "
                    // searches with no query.
                    OutlinedTextField(
                        value = name.value,
                        onValueChange = { name.value = it },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        placeholder = { Text(text = stringResource(R.string.sticker_store_search_hint)) },
                        leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = {
                            keyboardController?.hide()
                            loadStickerStorePacks(
                                scope,
                                description as MutableState<Boolean>,
                                channelType as MutableState<String?>,
                                selectedTab,
                                avatarUri as MutableState<List<StickerPack>>,
                                isUploadingAvatar as MutableState<List<StickerPack>>,
                                name.value.ifBlank { null },
                            )
                        }),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                        ),
                    )
                    // The tab index is read from selectedTab. The indicator comes from
                    // VaultPinSetupSlot with 2, and the tabs from AvatarCropDialogTabs, which gets
                    // the query, the scope and all the load states.
                    TabRow(
                        selectedTabIndex = selectedTab.intValue,
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.primary,
                        indicator = { tabPositions -> VaultPinSetupSlot(selectedTab, 2)(tabPositions) },
                        tabs = {
                            AvatarCropDialogTabs(
                                tabs as List<String>,
                                selectedTab,
                                name,
                                scope,
                                description,
                                channelType,
                                avatarUri,
                                isUploadingAvatar,
                            )
                        },
                    )
                    // Tab 0 shows the list held in avatarUri, and any other index shows the list
                    // in isUploadingAvatar. For example, selectedTab 1 reads isUploadingAvatar.
                    val stickers = if (selectedTab.intValue == 0) {
                        avatarUri.value as List<*>
                    } else {
                        isUploadingAvatar.value as List<*>
                    }
                    // The order is loading, then error, then empty, then list. While loading, the
                    // spinner wins even if an error is set or packs are already present.
                    if (description.value as Boolean) {
                        // weight(1f) gives each state the space left below the search field and
                        // tabs.
                        Box(modifier = Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                        }
                    } else if (channelType.value != null) {
                        Box(modifier = Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(R.string.sticker_store_error),
                                color = MaterialTheme.colorScheme.error,
                                fontSize = 16.sp,
                            )
                        }
                    } else if (stickers.isEmpty()) {
                        // Shown only when nothing is loading, there is no error and the current
                        // tab's list is empty.
                        Column(
                            modifier = Modifier.fillMaxSize().weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Icon(
                                imageVector = Icons.Default.Star,
                                contentDescription = stringResource(R.string.content_desc_star),
                                modifier = Modifier.size(56.dp),
                                tint = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.sticker_store_empty),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontWeight = FontWeight.Medium,
                                fontSize = 18.sp,
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(R.string.sticker_store_empty_desc),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 14.sp,
                            )
                        }
                    } else {
                        // Rows are keyed by pack id, so ids must be unique within a list or
                        // LazyColumn throws.
                        LazyColumn(modifier = Modifier.fillMaxSize().weight(1f).padding(horizontal = 16.dp)) {
                            // inviteLink holds the installed pack ids here.
                            items(stickers as List<StickerPack>, key = { it.id }) { pack ->
                                val installed = inviteLink as MutableState<Set<String>>
                                // The installed flag is read from the state during composition, so
                                // each row recomposes when the set is replaced. The click launches
                                // the toggle on scope and does not block.
                                StickerPackItemLambda(pack, pack.id in installed.value, { scope.launch { toggleStickerInstall(installed, pack.id) } }, 0)()
                            }
                        }
                    }
                }
}
