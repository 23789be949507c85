/*
 * Draws one of four Compose fragments from a single class: the vault screen body, a crop-confirm
 * check button, a media viewer top bar, or the "my status" row of a status list. Each public
 * constructor fixes classId and packs its arguments into the eight generic slots of the private
 * constructor. invoke casts those slots back by the same positions, so a slot's name fits only the
 * vault case. The states passed in are shared with the caller: each branch reads them to choose
 * what to draw and writes them from click handlers, so every reader recomposes. For the vault
 * case, invoke must get the enclosing layout's PaddingValues as receiver.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.viewmodel.VaultUiState
import com.lanlaro.app.viewmodel.VaultViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Composable content shared by several screens; classId selects which one is drawn.
internal class VaultScreenLambda2 private constructor(
    private val classId: Int,
    private val showFab: Any?,
    private val addDialogType: Any?,
    private val itemToDelete: MutableState<*>,
    private val showAddDialog: Any?,
    private val selectedFolder: Any?,
    private val state: Any?,
    private val viewModel: Any?,
) {
    /**
     * Vault screen case (classId 0): each argument lands in the slot of the same name, so the
     * casts in branch 0 of invoke line up with this list.
     */
    constructor(
        itemToDelete: MutableState<*>,
        showFab: MutableState<Boolean>,
        addDialogType: MutableState<*>,
        showAddDialog: MutableState<Boolean>,
        state: State<VaultUiState>,
        viewModel: VaultViewModel,
        selectedFolder: MutableState<VaultFolder>,
    ) : this(
        0,
        showFab,
        addDialogType,
        itemToDelete,
        showAddDialog,
        selectedFolder,
        state,
        viewModel,
    )

    /**
     * Crop confirm case (classId 1): the bitmap goes to showFab, the callback to addDialogType,
     * imageSize to itemToDelete, and the four crop edges to showAddDialog, selectedFolder, state
     * and viewModel in that order, which branch 1 of invoke reads back by the same slots.
     */
    constructor(
        bitmap: Bitmap?,
        onCropped: (Bitmap, Rect) -> Unit,
        imageSize: MutableState<IntSize>,
        cropLeft: MutableFloatState,
        cropTop: MutableFloatState,
        cropRight: MutableFloatState,
        cropBottom: MutableFloatState,
    ) : this(
        1,
        bitmap,
        onCropped,
        imageSize,
        cropLeft,
        cropTop,
        cropRight,
        cropBottom,
    )

    /**
     * Media top bar case (classId 2): showMenu is passed before onBack, so it lands in
     * itemToDelete and onBack in showAddDialog, matching the casts in branch 2.
     */
    constructor(
        mediaItems: List<MediaItem>,
        pagerState: PagerState,
        onBack: () -> Unit,
        onForward: ((MediaItem) -> Unit)?,
        showMenu: MutableState<Boolean>,
        scope: CoroutineScope,
        context: Context,
    ) : this(
        2,
        mediaItems,
        pagerState,
        showMenu,
        onBack,
        onForward,
        scope,
        context,
    )

    /**
     * My-status row case (classId 3): showAddStatus goes first, into showFab, and myStatuses into
     * addDialogType, so the slot order differs from this parameter order and the else branch of
     * invoke undoes it.
     */
    constructor(
        myStatuses: List<*>,
        viewerIndex: MutableIntState,
        viewerStatuses: MutableState<*>,
        showAddStatus: MutableState<Boolean>,
        myName: String,
        myAvatarUrl: String?,
        myUserId: String?,
    ) : this(
        3,
        showAddStatus,
        myStatuses,
        viewerStatuses,
        viewerIndex,
        myName,
        myAvatarUrl,
        myUserId,
    )

    /**
     * Only the vault case uses receiver, and there it must be PaddingValues. Casts to generic
     * types are unchecked, so a value in the wrong slot would fail only where it is first used as
     * that type, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any?) {
        // The primary constructor is private and the four secondary ones pass 0 to 3, so the else
        // branch is reached only for classId 3.
        when (classId) {
            0 -> {
                val padding = receiver as PaddingValues
                val addMenuVisible = showFab as MutableState<Boolean>
                val dialogType = addDialogType as MutableState<Any?>
                val addDialogVisible = showAddDialog as MutableState<Boolean>
                val uiStateHolder = state as State<VaultUiState>
                val vaultViewModel = viewModel as VaultViewModel
                val folder = selectedFolder as MutableState<VaultFolder>
                val pendingDelete = itemToDelete as MutableState<Any?>
                // Reading state.value here subscribes this composition to VaultUiState, so each
                // new state from the view model redraws the branch chosen below.
                val uiState = uiStateHolder.value
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    // The checks run in order: loading wins over error, error wins over the PIN
                    // flow, and a missing PIN is handled before lock state. For example, a state
                    // with isLoading true and error set shows only the spinner.
                    if (uiState.isLoading) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(
                                color = MaterialTheme.colorScheme.primary,
                            )
                        }
                    } else if (uiState.error != null) {
                        Column(
                            modifier = Modifier.fillMaxSize().padding(32.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Text(
                                text = stringResource(R.string.error_loading),
                                color = MaterialTheme.colorScheme.error,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // Retry builds its handler from the view model and the folder state
                            // with 1 as the last argument, where the unlocked view's refresh below
                            // passes 0.
                            Button(
                                onClick = VaultFolderReloadAction(vaultViewModel, folder, 1),
                                shape = RoundedCornerShape(12.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    contentColor = MaterialTheme.colorScheme.onPrimary,
                                ),
                            ) {
                                Text(stringResource(R.string.retry))
                            }
                        }
                    } else if (!uiState.hasPin && !uiState.isPinSetupMode) {
                        // No PIN and not yet in setup mode: the setup prompt's action is built
                        // from the view model with argument 0, while cancel in the next branch
                        // uses 1 on the same action type.
                        VaultSetupState(
                            onSetup = VaultPinSetupModeAction(vaultViewModel, 0),
                        )
                    } else if (!uiState.hasPin && uiState.isPinSetupMode) {
                        // No PIN but in setup mode: the PIN creation form shows actionError as its
                        // error. The built object is invoked at once with (), so it draws in
                        // place.
                        VaultScreenVaultPinSetup2(
                            error = uiState.actionError,
                            onPinCreated = VaultPinEntryAction(vaultViewModel, 0),
                            onCancel = VaultPinSetupModeAction(vaultViewModel, 1),
                            classId = 0,
                        )()
                    } else if (!uiState.isUnlocked) {
                        // A PIN exists but the vault is locked: the unlock form shows the same
                        // actionError field as setup, and its handler is the PIN entry action with
                        // argument 1 instead of setup's 0.
                        VaultLockedStateLambda(
                            error = uiState.actionError,
                            onUnlock = VaultPinEntryAction(vaultViewModel, 1),
                            changed = 0,
                            classId = 0,
                        )()
                    } else {
                        // Keyed on the pendingDelete state object, so the same delete callback
                        // survives recompositions and is rebuilt only when a different state
                        // object is passed in.
                        val onDeleteRequest = remember(pendingDelete) { DeleteConfirmSetter(pendingDelete, 13) }
                        VaultUnlockedContent(
                            uiState.items,
                            uiState.total,
                            uiState.storageUsed,
                            folder.value,
                            uiState.hasMore,
                            { selected: VaultFolder ->
                                folder.value = selected
                                // A folder switch writes the selection first and then asks the
                                // view model to load that folder by its apiValue. This lambda is
                                // not remembered, so each composition makes a new instance.
                                vaultViewModel.loadVault(selected.apiValue)
                            },
                            onDeleteRequest,
                            VaultFolderReloadAction(vaultViewModel, folder, 0),
                        )
                    }
                    // The add menu comes after the state branches inside the same Box, so it
                    // layers over whichever content is shown and appears in every vault state
                    // while addMenuVisible is true.
                    if (addMenuVisible.value) {
                        val onDismiss = remember(addMenuVisible) {
                            { addMenuVisible.value = false }
                        }
                        // Choosing a type closes the menu, records the type, then opens the add
                        // dialog. All three writes happen in one click, so the next frame shows
                        // the dialog without the menu.
                        val onSelect = remember(addMenuVisible, dialogType, addDialogVisible) {
                            { type: Any? ->
                                addMenuVisible.value = false
                                dialogType.value = type
                                addDialogVisible.value = true
                            }
                        }
                        VaultAddMenuLambda3(onDismiss, onSelect, 0, 0)()
                    }
                }
            }

            1 -> {
                // Branch for classId 1: the slots hold the crop arguments as mapped in the second
                // constructor.
                val bitmap = showFab as Bitmap?
                val onCropped = addDialogType as (Bitmap, Rect) -> Unit
                val imageSize = itemToDelete as MutableState<IntSize>
                val cropLeft = showAddDialog as MutableFloatState
                val cropTop = selectedFolder as MutableFloatState
                val cropRight = state as MutableFloatState
                val cropBottom = viewModel as MutableFloatState
                IconButton(
                    onClick = {
                        val size = imageSize.value
                        if (bitmap != null && size.width > 0 && size.height > 0) {
                            // Crop edges are held in displayed-image coordinates and scaled to
                            // bitmap pixels. For a 2000x1000 bitmap shown at 500x250, scale is 4
                            // on both axes, so a left edge at 50 maps to 200.
                            val scaleX = bitmap.width.toFloat() / size.width
                            val scaleY = bitmap.height.toFloat() / size.height
                            onCropped(
                                bitmap,
                                Rect(
                                    cropLeft.floatValue * scaleX,
                                    cropTop.floatValue * scaleY,
                                    cropRight.floatValue * scaleX,
                                    cropBottom.floatValue * scaleY,
                                ),
                            )
                        }
                    },
                    enabled = bitmap != null,
                ) {
                    // The check icon is tinted primary when a bitmap exists and onSurfaceVariant
                    // otherwise, matching the button's enabled flag.
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        tint = if (bitmap != null) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                    )
                }
            }

            2 -> {
                val mediaItems = showFab as List<MediaItem>
                val pagerState = addDialogType as PagerState
                // getOrNull stops an out-of-range page, such as page 0 of an empty list, from
                // throwing. item is then null, both header texts fall back to empty, and each
                // action below does nothing.
                val item = mediaItems.getOrNull(pagerState.currentPage)
                val senderName = item?.senderName ?: ""
                val date = item?.timestamp ?: ""
                val onBack = showAddDialog as () -> Unit
                val scope = state as CoroutineScope
                val context = viewModel as Context
                // Both save actions launch their save call in a coroutine on scope, so the click
                // returns at once. Sharing, by contrast, is called directly on the click.
                val onSaveToGallery: () -> Unit = {
                    if (item != null) {
                        scope.launch { saveMediaToGallery(context, item) }
                    }
                }
                val onSaveToVault: () -> Unit = {
                    if (item != null) {
                        scope.launch { saveMediaToVault(context, item) }
                    }
                }
                val onShare: () -> Unit = {
                    if (item != null) {
                        shareMedia(context, item)
                    }
                }
                val onForward = selectedFolder as ((MediaItem) -> Unit)?
                val onForwardClick: (() -> Unit)? = if (onForward != null) {
                    remember(item, onForward) {
                        { if (item != null) onForward(item) }
                    }
                } else {
                    null
                }
                val showMenu = itemToDelete as MutableState<Boolean>
                // Reading showMenu.value during composition makes the bar recompose when the flag
                // changes, and onMenuExpandedChange writes the new value into that same state.
                val menuExpanded = showMenu.value
                val onMenuExpandedChange = remember(showMenu) {
                    { expanded: Boolean -> showMenu.value = expanded }
                }
                TopBar(
                    senderName,
                    date,
                    onBack,
                    onSaveToGallery,
                    onSaveToVault,
                    onShare,
                    onForwardClick,
                    menuExpanded,
                    onMenuExpandedChange,
                )
            }

            else -> {
                // Branch for classId 3: myName is a non-null String, while the avatar URL and user
                // ID may be null.
                val myStatuses = addDialogType as List<*>
                val viewerIndex = showAddDialog as MutableIntState
                val viewerStatuses = itemToDelete as MutableState<Any?>
                val showAddStatus = showFab as MutableState<Boolean>
                val myName = selectedFolder as String
                val myAvatarUrl = state as String?
                val myUserId = viewModel as String?
                Text(
                    text = stringResource(R.string.status_my_status),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Tapping with statuses opens the viewer on the first one by handing
                            // over the whole list and index 0. With no statuses it raises the
                            // add-status flag instead.
                            if (myStatuses.isNotEmpty()) {
                                viewerStatuses.value = myStatuses
                                viewerIndex.intValue = 0
                            } else {
                                showAddStatus.value = true
                            }
                        }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box {
                        Avatar(
                            name = myName,
                            size = 52.dp,
                            avatarUrl = myAvatarUrl ?: "",
                            userId = myUserId ?: "",
                        )
                        // The plus badge in the bottom-end corner appears only when there is
                        // nothing to view. Its border uses the background colour, so it looks cut
                        // out of the avatar.
                        if (myStatuses.isEmpty()) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .size(20.dp)
                                    .background(MaterialTheme.colorScheme.primary, CircleShape)
                                    .border(2.dp, MaterialTheme.colorScheme.background, CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Add,
                                    contentDescription = stringResource(R.string.content_desc_add),
                                    modifier = Modifier.size(14.dp),
                                    tint = MaterialTheme.colorScheme.onPrimary,
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(R.string.status_my_status),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The subtitle and the trailing count use the same isNotEmpty test as the
                        // click handler, so the text always matches what a tap does. For example,
                        // three statuses show the view hint and the count 3.
                        Text(
                            text = if (myStatuses.isNotEmpty()) {
                                stringResource(R.string.status_tap_to_view)
                            } else {
                                stringResource(R.string.status_tap_to_add)
                            },
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                    }
                    if (myStatuses.isNotEmpty()) {
                        Text(
                            text = myStatuses.size.toString(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                    }
                }
                // The divider is inset 16.dp on each side to line up with the row padding and
                // drawn at 30% alpha of the outline colour.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                )
            }
        }
    }
}
