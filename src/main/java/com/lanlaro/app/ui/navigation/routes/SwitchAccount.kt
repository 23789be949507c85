package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.data.PushTokenManager
import com.lanlaro.app.data.SseFallbackService
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.OfflineQueue
import com.lanlaro.app.viewmodel.AuthState
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.delay

internal suspend fun switchAccount(
  chatViewModel: ChatViewModel,
  account: AccountVault.StoredAccount,
  chatListContext: Context,
  authViewModel: AuthViewModel,
  authState: State<AuthState>,
  accountSwitching: MutableState<Boolean>,
  showAccountSwitcher: MutableState<Boolean>,
) {
  // Đang ở session hiện tại — lưu trước khi rời
  authState.value.user?.let { current ->
    ApiClient.token?.let { token ->
      AccountVault.upsertAccount(
        chatListContext,
        AccountVault.StoredAccount(
          user_id = current.id,
          username = current.username,
          display_name = current.displayName,
          avatar_url = current.avatarUrl,
          access_token = token,
          refresh_token = ApiClient.refreshToken,
        )
      )
    }
  }

  // 0. Stop the chat-list poller before the token is replaced; it is restarted
  //    at the end via startChatListPolling().
  chatViewModel.isChatListPollingActive = false
  // Cancelled before the token changes so no poll runs with a mixed session.
  chatViewModel.chatListPollingJob?.cancel()
  chatViewModel.chatListPollingJob = null

  // 1. Reset the active ChatViewModel instance state
  ChatViewModel.resetActiveInstanceState(false)

  // 2. Clear the system notification tray.
  MarsApplication.appContext?.let {
    MessageSyncHelper.clearAllNotifications(it)
  }

  // 3. Apply account token vào runtime
  ApiClient.token = account.access_token
  // Set alongside the access token so no request pairs it with the previous account's refresh
  // token.
  ApiClient.refreshToken = account.refresh_token
  ApiClient.userId = account.user_id

  // 4. Wipe queued messages of a different owner, then record the new owner.
  try {
    // Any failure in this block is ignored and the switch carries on.
    val queue = OfflineQueue(chatListContext.applicationContext)
    val prefs = queue.prefs
    val owner = prefs.getString("owner_user_id", null)
    // A null owner keeps the queue; only messages of a different user are wiped.
    if (owner != null && owner != account.user_id) {
      queue.clear()
    }
    // Written even when unchanged, so the next switch compares against this account.
    prefs.edit().putString("owner_user_id", account.user_id).apply()
  } catch (e: Exception) {
  }

  // 4b. Clear the per-message decrypt cache.
  ChatRepository.clearDecryptCache()

  // 5. Save active user id
  AuthViewModel.saveActiveUserId(chatListContext, account.user_id)

  // 6. Clear the WS last-seen message id and reconnect with the new token.
  WebSocketManager.clearLastSeenMsgId()
  // The last-seen id is cleared first so the new session does not resume from the old account's
  // position.
  WebSocketManager.forceReconnect()

  // 6.1 Start the SSE fallback service for the new account if needed.
  SseFallbackService.startIfNeeded(chatListContext)

  // 6.2 Drop the cached device id and re-register the device for push;
  //     failures are ignored.
  PushTokenManager.getPrefs(chatListContext).edit().remove("device_id").apply()
  try {
    PushTokenManager.registerDeviceIfNeeded(chatListContext)
  } catch (e: Exception) {
  }

  // 7. Give the account-switch side effects a moment before reloading.
  delay(600)

  // 8. Reload profile and chats, restart the chat-list poller and close the switcher.
  authViewModel.loadProfile()
  chatViewModel.loadChats()
  chatViewModel.startChatListPolling()
  // These flags are reset only here, so an exception in an earlier unguarded step leaves the
  // switcher open.
  accountSwitching.value = false
  showAccountSwitcher.value = false
}
