/*
 * Loads the stored accounts with the given context and writes the list into a Compose state for
 * the UI to read.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.AccountVault

internal suspend fun loadStoredAccounts(
  chatListContext: Context,
  storedAccounts: MutableState<List<AccountVault.StoredAccount>>,
) {
  storedAccounts.value = AccountVault.loadAccounts(chatListContext)
}
