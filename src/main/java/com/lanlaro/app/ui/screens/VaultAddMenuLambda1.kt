package com.lanlaro.app.ui.screens

import androidx.collection.ArraySetKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.FloatingActionButtonKt
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import coil.request.Gifs
import com.lanlaro.app.ui.theme.ColorKt
import kotlin.jvm.internal.Lambda

// Composable slots that only need a single callback: dismiss buttons, back icons, top bars and a FAB.
class VaultAddMenuLambda1(
    @JvmField val classId: Int,
    @JvmField val onDismiss: Function0<Unit>?,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    /**
     * classId picks the slot. 0 and any id above 6 are dismiss text buttons with different
     * content, 1 and 3 are top bars, 2, 5 and 6 are icon buttons, and 4 is a FAB.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        val function = onDismiss
        when (classId) {
            0 -> {
                // Every branch first skips the whole group when nothing changed and the composer
                // allows skipping.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // onDismiss is passed to the button as given, so the button calls that same
                // callback when clicked.
                ArraySetKt.TextButton(onDismiss, null, false, null, null, null, null, null, null, `ComposableSingletons$VaultScreenKt`.lambda_17, composer, 805306368, 510)
                return
            }
            1 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val title = `ComposableSingletons$StatusScreenKt`.lambda_5
                // The navigation icon is wrapped with a fixed key so the same lambda instance is
                // kept across recompositions at this call site. It carries the callback this bar
                // was built with.
                val navigationIcon = ComposableLambdaKt.composableLambda(composer, 1969796477, `HelpScreenKt$HelpScreen$1`(29, function))
                val expandedHeight = TopAppBarDefaults.TopAppBarExpandedHeight
                val local = ColorSchemeKt.LocalColorScheme
                // The bar's container colour is surfaceVariant from the current LocalColorScheme,
                // so a theme change recolours it.
                AppBarKt.TopAppBar_GHTll3U(
                    title, null, navigationIcon, null, 0.0f, null,
                    TopAppBarDefaults.topAppBarColors_zjMxDiM(((composer as ComposerImpl).consume(local) as ColorScheme).surfaceVariant, 0L, 0L, composer, 30),
                    composer, 390, 186,
                )
                return
            }
            2 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                Gifs.IconButton(onDismiss, null, false, null, null, `ComposableSingletons$StickerStoreScreenKt`.lambda_2, composer, 196608, 30)
                return
            }
            3 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val title = `ComposableSingletons$StickerStoreScreenKt`.lambda_1
                // The navigation icon reuses this class with classId 2, so the icon button calls
                // the same callback this bar holds.
                val navigationIcon = ComposableLambdaKt.composableLambda(composer, -1561713462, VaultAddMenuLambda1(2, function))
                val expandedHeight = TopAppBarDefaults.TopAppBarExpandedHeight
                val local = ColorSchemeKt.LocalColorScheme
                AppBarKt.TopAppBar_GHTll3U(
                    title, null, navigationIcon, null, 0.0f, null,
                    TopAppBarDefaults.topAppBarColors_zjMxDiM(((composer as ComposerImpl).consume(local) as ColorScheme).surfaceVariant, 0L, 0L, composer, 30),
                    composer, 390, 186,
                )
                return
            }
            4 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // With a null callback no button is emitted at all; with a callback, the FAB is
                // always drawn in InfoBlue with white content.
                if (function != null) {
                    FloatingActionButtonKt.FloatingActionButton_X_z6DiA(function, null, null, ColorKt.InfoBlue, Color.White, null, null, `ComposableSingletons$StickerStoreScreenKt`.lambda_3, composer, 12610560, 102)
                }
                return
            }
            5 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                Gifs.IconButton(onDismiss, null, false, null, null, `ComposableSingletons$TopicsListScreenKt`.lambda_1, composer, 196608, 30)
                return
            }
            6 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                Gifs.IconButton(onDismiss, null, false, null, null, `ComposableSingletons$UserProfileScreenKt`.lambda_2, composer, 196608, 30)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Default branch: reached for classId 0's sibling dismiss button and for every id
                // above 6.
                ArraySetKt.TextButton(onDismiss, null, false, null, null, null, null, null, null, `ComposableSingletons$VaultScreenKt`.lambda_20, composer, 805306368, 510)
                return
            }
        }
    }
}

/**
 * The sticker store's search, tabs and pack list: R8 had merged it into NewChannelScreenContent
 * as its second kind, with the slots reused under the channel form's names.
 */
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
        inviteLink: MutableState<String>,
) {
                // In the sticker-store branch the slots carry other types. focusManager is a
                // coroutine scope, error is the selected tab index, and imagePickerLauncher is the
                // tab list. A wrong type throws at these casts.
                val scope = focusManager as CoroutineScope
                val selectedTab = error as MutableIntState
                val tabs = imagePickerLauncher as List<*>
                Column(modifier = Modifier.fillMaxSize().padding(innerPadding), horizontalAlignment = Alignment.Start) {
                    // The search key on the keyboard runs GroupCallScreenLambda. It receives the
                    // query, the loading and error state, the tab index and both sticker lists.
                    OutlinedTextField(
                        value = name.value,
                        onValueChange = { name.value = it },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        placeholder = { Text(text = stringResource(R.string.sticker_store_search_hint)) },
                        leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(
                            onSearch = GroupCallScreenLambda(
                                keyboardController,
                                name,
                                scope,
                                description,
                                channelType,
                                selectedTab,
                                avatarUri,
                                isUploadingAvatar,
                            ),
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                        ),
                    )
                    // selectedTab drives the tab indicator and also picks which list is shown
                    // below.
                    TabRow(
                        selectedTabIndex = selectedTab.intValue,
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.primary,
                        indicator = { tabPositions -> VaultScreenLambda(selectedTab, 5)(tabPositions) },
                        tabs = {
                            AvatarCropDialogLambda(
                                tabs,
                                selectedTab,
                                name,
                                scope,
                                description,
                                channelType,
                                avatarUri,
                                isUploadingAvatar,
                            )()
                        },
                    )
                    // Tab 0 shows the list held in avatarUri. Any other tab shows the list held in
                    // isUploadingAvatar. Both must hold Lists, or the casts throw.
                    val stickers = if (selectedTab.intValue == 0) {
                        avatarUri.value as List<*>
                    } else {
                        isUploadingAvatar.value as List<*>
                    }
                    // The order sets priority: spinner while loading, then the error text when
                    // channelType is non-null, then the empty state, then the list. Here
                    // description must be a Boolean.
                    if (description.value as Boolean) {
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
                        // weight(1f) gives the list whatever height the search field and tabs
                        // leave free. The same applies to the loading, error and empty boxes.
                        LazyColumn(modifier = Modifier.fillMaxSize().weight(1f).padding(horizontal = 16.dp)) {
                            ChatScreenLambda(stickers, inviteLink, scope, 16)(this)
                        }
                    }
                }
}
