/*
 * Packs many small UI callbacks into one invokable object: the constructor stores two untyped
 * values and a classId, and each invoke() casts those values to the types its branch expects and
 * runs it. Most branches call a stored function, drive a player or write a MutableState and return
 * Unit, but branch 10 returns a String and branch 18 a Boolean, so callers must know which classId
 * they built. A mismatched classId and value pair fails with a ClassCastException only when
 * invoked, not at construction.
 */
package com.lanlaro.app.ui.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.UriHandler
import androidx.media3.exoplayer.ExoPlayer
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.BannedUser
import com.lanlaro.app.data.model.BannedWord
import com.lanlaro.app.data.model.CallLink
import com.lanlaro.app.data.model.ChannelSubscriber
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.FingerprintData
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.ReplyToInfo
import com.lanlaro.app.data.model.SavedMessage
import com.lanlaro.app.data.model.Session
import com.lanlaro.app.data.model.Topic
import com.lanlaro.app.data.model.UrlPreview
import com.lanlaro.app.data.model.User
import com.lanlaro.app.data.model.UserStatus
import com.lanlaro.app.ui.navigation.lanlaRoNavGraph11
import com.lanlaro.app.ui.navigation.routes.settingsRoutes2_19
import com.lanlaro.app.ui.screens.DiscoverScreenState
import com.lanlaro.app.ui.screens.MediaItem
import com.lanlaro.app.ui.screens.TopicChip
import com.lanlaro.app.ui.screens.VaultFolder
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.MediaGalleryState
import com.lanlaro.app.viewmodel.SearchFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Compose callbacks shared by several screens; [classId] selects which one runs. */
class ReplyQuote11(
    private val onScrollToMessage: Any?,
    private val classId: Int,
    private val replyTo: Any?,
) : () -> Any? {

    /**
     * Builds the classId 20 callback: the function lands in the first field and the item in the
     * second, the same order branch 20 casts them back in.
     */
    constructor(item: MediaItem?, function: (FileAttachment) -> Unit) : this(function, 20, item)

        override fun invoke(): Any? {
            // Any classId outside 0 to 28, including negative ones, falls to the else branch,
            // which treats the pair as a folder callback and a folder.
            when (classId) {
            0 -> {
                // A null callback makes this branch a no-op; otherwise the callback receives the
                // reply's message id.
                val onScrollToMessage2 = onScrollToMessage as ((Any?) -> Unit)?
                if (onScrollToMessage2 != null) {
                    onScrollToMessage2((replyTo as ReplyToInfo).messageId)
                }
                return Unit
           }
            1 -> {
                (onScrollToMessage as (BottomNavTab) -> Unit)(replyTo as BottomNavTab)
                return Unit
           }
            2 -> {
                // This branch only reads the playing flag and drives the player; it never writes
                // the MutableState itself.
                val playing = (replyTo as MutableState<Boolean>).value
                val it2 = onScrollToMessage as ExoPlayer
                if (playing) {
                    it2.pause()
                } else {
                    it2.playWhenReady = true
                }
                return Unit
           }
            // The two actions run in fixed order, and if the first throws the second is skipped.
            3 -> {
                (onScrollToMessage as () -> Unit)()
                (replyTo as () -> Unit)()
                return Unit
           }
            4 -> {
                val preview = onScrollToMessage as UrlPreview
                val cleaned = if (preview.url.startsWith("http")) preview.url else "https://" + preview.url
                // Any exception from openUri is swallowed, leaving the tap with no visible effect.
                try {
                    (replyTo as UriHandler).openUri(cleaned)
                } catch (e: Exception) {
                }
                return Unit
           }
            5 -> {
                try {
                    // The user id comes from ApiClient first and from the "active_user_id"
                    // preference only when that is null; with neither, nothing is written.
                    val currentUserId = ApiClient.userId
                        ?: (onScrollToMessage as SharedPreferences).getString("active_user_id", null)
                    if (currentUserId != null) {
                        var runtimeToken = ApiClient.token
                        // A blank in-memory token is treated as missing so that the vault fallback
                        // below gets a chance.
                        if (runtimeToken == null || runtimeToken.isBlank()) {
                            runtimeToken = null
                        }
                        if (runtimeToken == null) {
                            // Fall back to the token stored for this user in the vault
                            val account = AccountVault.loadAccounts(replyTo as Context).firstOrNull { it.user_id == currentUserId }
                            runtimeToken = account?.access_token
                        }
                        val currentToken = runtimeToken
                        // The vault is updated only with a non-blank token, so a user with no
                        // token in memory or in the vault is left untouched.
                        if (currentToken != null && !currentToken.isBlank()) {
                            AccountVault.updateAccountToken(replyTo as Context, currentUserId, currentToken, "")
                        }
                    }
                } catch (e: Exception) {
                }
                return Unit
           }
            6 -> {
                val context = replyTo as Context
                val model = onScrollToMessage as AuthViewModel
                // A fresh Main-dispatcher scope is created on each call, so the launched work is
                // not tied to the caller's lifecycle or cancelled with it.
                CoroutineScope(Dispatchers.Main).launch { lanlaRoNavGraph11(context, model) }
                return Unit
           }
            7 -> {
                val context = onScrollToMessage as Context
                // The toast shows before the coroutine starts, giving immediate feedback while the
                // check runs in the supplied scope.
                Toast.makeText(context, context.getString(R.string.update_checking), Toast.LENGTH_SHORT).show()
                (replyTo as CoroutineScope).launch { settingsRoutes2_19(context) }
                return Unit
           }
            8 -> {
                (replyTo as MutableState<Any?>).value = (onScrollToMessage as CallLink).id
                return Unit
           }
            9 -> {
                (replyTo as MutableState<Any?>).value = onScrollToMessage as ChannelSubscriber
                return Unit
           }
            10 -> {
                // Label of the nearest date header at or above the first visible item
                val info = (onScrollToMessage as LazyListState).layoutInfo.visibleItemsInfo.firstOrNull()
                if (info != null) {
                    // Walks from the first visible index back to 0, and getOrNull turns indices
                    // past the list end into null. For example, first visible index 5 with a
                    // header at index 2 checks 5, 4 and 3, then returns at 2.
                    for (index in info.index downTo 0) {
                        val listItem = (replyTo as List<*>).getOrNull(index) as MessageListItem?
                        if (listItem != null && listItem is MessageListItem.DateHeader) {
                            return listItem.label
                        }
                    }
                }
                // Reached when nothing is visible or no date header precedes the first visible
                // item.
                return ""
           }
            11 -> {
                (onScrollToMessage as (Any?) -> Unit)((replyTo as User).id)
                return Unit
           }
            12 -> {
                // The picker opens only while the list holds fewer than 120 entries; at 120 or
                // more the tap is ignored.
                if ((onScrollToMessage as SnapshotStateList<*>).size < 120) {
                    (replyTo as ManagedActivityResultLauncher<String, *>).launch("image/*")
                }
                return Unit
           }
            13 -> {
                (replyTo as MutableState<Any?>).value = onScrollToMessage as Session
                return Unit
           }
            14 -> {
                (onScrollToMessage as (Any?) -> Unit)((replyTo as TopicChip).key)
                return Unit
           }
            15 -> {
                (onScrollToMessage as (Any?) -> Unit)((replyTo as DiscoverScreenState).query)
                return Unit
           }
            16 -> {
                val callback = onScrollToMessage as ((Any?) -> Unit)?
                if (callback != null) {
                    callback((replyTo as BannedWord).id)
                }
                return Unit
           }
            17 -> {
                (replyTo as MutableState<Any?>).value = onScrollToMessage as BannedUser
                return Unit
           }
            18 -> {
                // Load more once the last visible item is within four of the end
                val state = onScrollToMessage as LazyListState
                val info = state.layoutInfo.visibleItemsInfo.lastOrNull()
                val galleryState = replyTo as State<MediaGalleryState>
                // For example, 50 items with last visible index 46 gives 46 >= 46, true if a
                // cursor remains and no load is running. With no visible items the index counts as
                // 0, so only lists of four or fewer items pass this check.
                return (info?.index ?: 0) >= state.layoutInfo.totalItemsCount - 4 &&
                    galleryState.value.cursor != null && !galleryState.value.isLoadingMore
           }
            19 -> {
                val item = onScrollToMessage as MediaItem?
                if (item != null) {
                    val context = replyTo as Context
                    val att: FileAttachment = item.attachment
                    try {
                        // A relative attachment path is joined to the base URL after its
                        // "/api/v1/" suffix is removed; paths already starting with "http" are
                        // copied unchanged.
                        val base = ApiClient.baseUrl.removeSuffix("/api/v1/")
                        val url = if (att.url.startsWith("http")) att.url else base + att.url
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The attachment's original name becomes the clip label, and the resolved
                        // URL becomes the clip text.
                        clipboard.setPrimaryClip(ClipData.newPlainText(att.originalName, url))
                        Toast.makeText(context, R.string.media_viewer_copy_url_toast, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        // Any failure while building the URL or setting the clip is reported in a
                        // toast with the exception message instead of propagating.
                        Toast.makeText(context, "Copy failed: " + e.message, Toast.LENGTH_SHORT).show()
                    }
                }
                return Unit
           }
            20 -> {
                val item2 = replyTo as MediaItem?
                if (item2 != null) {
                    (onScrollToMessage as (FileAttachment) -> Unit)(item2.attachment)
                }
                return Unit
           }
            21 -> {
                (onScrollToMessage as (Boolean) -> Unit)(false)
                (replyTo as () -> Unit)()
                return Unit
           }
            22 -> {
                (onScrollToMessage as (Any?) -> Unit)((replyTo as SavedMessage).messageId)
                return Unit
           }
            23 -> {
                val savedMessage = replyTo as SavedMessage
                (onScrollToMessage as (Any?, Any?) -> Unit)(savedMessage.chatId, savedMessage.messageId)
                return Unit
           }
            24 -> {
                (onScrollToMessage as (SearchFilter) -> Unit)(replyTo as SearchFilter)
                return Unit
           }
            25 -> {
                val message = replyTo as Message
                (onScrollToMessage as (Any?, Any?) -> Unit)(message.chatId, message.id)
                return Unit
           }
            26 -> {
                (onScrollToMessage as (Any?) -> Unit)((replyTo as FingerprintData).userId)
                return Unit
           }
            27 -> {
                (onScrollToMessage as (Any?) -> Unit)((replyTo as UserStatus).id)
                return Unit
           }
            28 -> {
                (replyTo as MutableState<Any?>).value = (onScrollToMessage as Topic).id
                return Unit
           }
            else -> {
                (onScrollToMessage as (VaultFolder) -> Unit)(replyTo as VaultFolder)
                return Unit
           }
        }
        }
}
