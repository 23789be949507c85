package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

import com.lanlaro.app.ui.screens.StickerStoreScreen

/**
 * Bulk delete confirmation dialog content.
 */
data class BulkDeleteDialogContent(
    val classId: Int,
    val selectedCount: Int,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit
) {
    @Composable
    fun Content() {
        // Only classId 0 uses selectedCount; any other value opens StickerStoreScreen with just
        // the two callbacks.
        when (classId) {
            0 -> {
                BulkDeleteDialog(selectedCount = selectedCount, onConfirm = onConfirm, onDismiss = onDismiss)
            }
            else -> {
                StickerStoreScreen(onConfirm, onDismiss)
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
