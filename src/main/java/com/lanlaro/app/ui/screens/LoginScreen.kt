/*
 * Shows either the two-factor code step, while state.twoFaRequired is set, or the sign-in form.
 * The form has username and password fields, the sign-in button, register and QR-scan buttons, a
 * dev/prod server chip pair and the accounts stored on the device. Field values sit in remembered
 * states, login and 2FA calls go to the activity-scoped AuthViewModel, and its state decides what
 * is shown. A stored-account tap marks switching before handing off, and the isLoggedIn effect
 * checks that flag.
 */
package com.lanlaro.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.ui.navigation.routes.loadStoredAccounts
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.verify2FA
import kotlinx.coroutines.launch

/**
 * Password login through the activity's AuthViewModel, with the 2FA code step when the server asks
 * for it, and the accounts stored on this device. onLoginSuccess runs once the state is logged in.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onRegisterClick: () -> Unit,
    onScanClick: () -> Unit,
    onSwitchAccount: (String) -> Unit,
    authViewModel: AuthViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity)
) {
    // collectAsState recomposes on each new AuthState, so the loading, error, 2FA and login flags
    // read below follow the view model.
    val state by authViewModel.state.collectAsState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    // Each field state comes from a shared calculation object and is cast to its type. The
    // @Suppress on the function covers these unchecked casts, and remember keeps the values across
    // recompositions.
    val username = remember(calculation = LoginScreenStateLambda.instance0) as MutableState<String>
    val password = remember(calculation = LoginScreenStateLambda.instance1) as MutableState<String>
    val passwordVisible = remember(calculation = LoginScreenStateLambda.instance3) as MutableState<Boolean>
    // Starts empty and is filled by the first effect; the remove button reloads it from
    // AccountVault.
    val storedAccounts = remember { mutableStateOf<List<AccountVault.StoredAccount>>(emptyList()) }
    // Set when a stored account is picked: onSwitchAccount navigates by itself.
    val switching = remember { mutableStateOf(false) }
    // The server environment, switched by ChatScreen42Lambda1's kinds 19 (dev) and 20 (prod):
    // ApiClient.setEnvironment saves it, and ServerConfig gives the address it stands for.
    val serverEnv = remember(calculation = LoginScreenStateLambda.instance17) as MutableState<Any?>
    // Holds whatever the serverEnv chips write alongside it; this screen only passes it on.
    val serverEnvChanged = remember(calculation = LoginScreenStateLambda.instance18) as MutableState<Any?>

    // Runs once per entry into composition, and stored accounts appear after it completes.
    LaunchedEffect(Unit) {
        loadStoredAccounts(context, storedAccounts)
    }
    // Keyed on isLoggedIn, so it also fires on first composition. If the user is already logged in
    // and no switch is under way, onLoginSuccess runs at once.
    LaunchedEffect(state.isLoggedIn) {
        if (state.isLoggedIn && !switching.value) onLoginSuccess()
    }
    if (state.twoFaRequired) {
        // The code step gets the loading flag and the error, as an empty string when null. Verify
        // runs in viewModelScope with the token from this composition, so it is not cancelled if
        // the screen leaves. Cancel writes _state directly to drop the 2FA flag, token and error,
        // which brings the form back on the next recomposition.
        TwoFactorVerifyScreenLambda(
            state.isLoading,
            state.error ?: "",
            { code -> authViewModel.viewModelScope.launch { authViewModel.verify2FA(state.twoFaToken, code) } },
            { authViewModel.clearError() },
            { authViewModel._state.value = authViewModel._state.value.copy(twoFaRequired = false, twoFaToken = "", error = null) }
        )()
        // Returning here skips the whole form while the code step is shown.
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(R.string.btn_sign_in),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
        Spacer(Modifier.height(24.dp))

        // Username uses the email keyboard with Next. The two fields pass different flags to
        // LoginFocusAction for their IME actions.
        OutlinedTextField(
            value = username.value,
            onValueChange = { username.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.label_username)) },
            trailingIcon = { LoginScreenLambda2(username, 7)() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = LoginFocusAction(focusManager, true))
        )
        Spacer(Modifier.height(12.dp))
        // passwordVisible drives both the trailing toggle and whether PasswordVisualTransformation
        // masks the text.
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.label_password)) },
            trailingIcon = { LoginScreenLambda2(passwordVisible, 9)() },
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = LoginFocusAction(focusManager, false))
        )

        // The view model's error shows under the fields and disappears when state.error becomes
        // null.
        state.error?.let { error ->
            Spacer(Modifier.height(12.dp))
            Text(text = error, color = ErrorRed, fontSize = 13.sp)
        }
        Spacer(Modifier.height(24.dp))

        // Focus is cleared first. Only the username is trimmed, so " bob " logs in as "bob" while
        // spaces in the password are kept.
        Button(
            onClick = {
                focusManager.clearFocus()
                authViewModel.login(username.value.trim(), password.value)
            },
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            // While loading, the button is disabled and its label is replaced by a spinner.
            if (state.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                VaultScreenButtonLambda(17)
            }
        }
        Spacer(Modifier.height(8.dp))
        // Register and scan are also disabled while a login is loading.
        TextButton(onClick = onRegisterClick, enabled = !state.isLoading) {
            VaultScreenButtonLambda(16)
        }
        TextButton(onClick = onScanClick, enabled = !state.isLoading) {
            Text(stringResource(R.string.action_scan_qr))
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is selected only when serverEnv holds exactly "dev" or "prod"; any other
            // value leaves both unselected.
            FilterChip(
                selected = serverEnv.value == "dev",
                onClick = { ChatScreen42Lambda1(serverEnv, serverEnvChanged, 19)() },
                label = { Text(stringResource(R.string.server_env_dev)) }
            )
            FilterChip(
                selected = serverEnv.value == "prod",
                onClick = { ChatScreen42Lambda1(serverEnv, serverEnvChanged, 20)() },
                label = { Text(stringResource(R.string.server_env_prod)) }
            )
        }

        // The stored list shows only when it has accounts, and its rows ignore taps while a login
        // is loading.
        if (storedAccounts.value.isNotEmpty()) {
            Spacer(Modifier.height(24.dp))
            storedAccounts.value.forEach { account ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !state.isLoading) {
                            // switching is set before onSwitchAccount, so a later isLoggedIn
                            // change does not also call onLoginSuccess.
                            switching.value = true
                            onSwitchAccount(account.username)
                        }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // Falls back to the username when display_name is null or blank, so "  "
                        // shows the username.
                        Text(
                            text = account.display_name?.takeIf { it.isNotBlank() } ?: account.username,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(text = "@${account.username}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                    }
                    // Removes the account by user_id, then reloads from AccountVault so the list
                    // reflects storage rather than a local edit.
                    IconButton(onClick = {
                        AccountVault.removeAccount(context, account.user_id)
                        storedAccounts.value = AccountVault.loadAccounts(context)
                    }) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.account_switcher_remove))
                    }
                }
            }
        }
    }
}
