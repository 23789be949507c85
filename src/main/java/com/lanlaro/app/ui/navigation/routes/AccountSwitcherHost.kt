/*
 * Hosts the account switcher sheet over every screen. One effect listens for open requests and
 * sets showAccountSwitcher. While that flag is false the function returns before composing the
 * sheet. When it turns true, the stored accounts are loaded and the sheet is shown. Choosing an
 * account sets accountSwitching and runs switchAccount in this composition's scope.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.ui.components.AccountSwitcherBottomSheet
import com.lanlaro.app.viewmodel.AuthState
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

/** The account switcher over every screen, opened by AccountSwitcherTrigger. */
@Composable
fun AccountSwitcherHost(chatViewModel: ChatViewModel, authViewModel: AuthViewModel, authState: State<AuthState>) {
    val chatListContext = LocalContext.current
    val showAccountSwitcher = remember { mutableStateOf(false) }
    val accountSwitching = remember { mutableStateOf(false) }
    val storedAccounts = remember { mutableStateOf<List<AccountVault.StoredAccount>>(emptyList()) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) { observeAccountSwitcherRequests(showAccountSwitcher) }
    // Because of this early return, the loading effect below leaves composition whenever the sheet
    // is hidden. Each opening therefore reloads the account list.
    if (!showAccountSwitcher.value) return
    LaunchedEffect(Unit) { loadStoredAccounts(chatListContext, storedAccounts) }
    AccountSwitcherBottomSheet(
        accounts = storedAccounts.value,
        currentUserId = ApiClient.userId,
        isSwitching = accountSwitching.value,
        onSwitch = { account ->
            accountSwitching.value = true
            scope.launch {
                // accountSwitching is set before launch, so the sheet shows the busy state at
                // once. switchAccount receives both flags along with the view models and the
                // current auth state.
                switchAccount(chatViewModel, account, chatListContext, authViewModel, authState, accountSwitching, showAccountSwitcher)
            }
        },
        onRemove = { account ->
            AccountVault.removeAccount(chatListContext, account.user_id)
            storedAccounts.value = AccountVault.loadAccounts(chatListContext)
        },
        onAddAccount = {
            // The stored accounts stay; the session ends as on an explicit logout, so the login
            // screen opens, and the next sign-in is stored beside them.
            showAccountSwitcher.value = false
            chatListContext.getSharedPreferences("mars_talk", Context.MODE_PRIVATE).edit()
                .putBoolean("explicit_logout", true).apply()
            ApiClient.refreshToken = null
            authViewModel.logout(chatListContext, false)
        },
        onDismiss = { showAccountSwitcher.value = false }
    )
}
