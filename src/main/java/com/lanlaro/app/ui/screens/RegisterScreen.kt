package com.lanlaro.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.register
import com.lanlaro.app.viewmodel.uploadAvatar
import kotlinx.coroutines.launch

/**
 * The register route: drives the three-step RegisterScreen from the activity's AuthViewModel
 * (register, then the picked avatar) and calls onRegisterSuccess with the username once the state
 * is logged in. Quick register has already stored the new session, so it only marks it logged in.
 * The steps have no scan entry, so onScanClick is not used here.
 */
@Composable
fun RegisterScreen(
    onRegisterSuccess: (String) -> Unit,
    onBackToLogin: () -> Unit,
    onScanClick: () -> Unit,
    authViewModel: AuthViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity)
) {
    val state by authViewModel.state.collectAsState()
    // Null until this screen registers; quick register leaves the name to the loaded user.
    var registeredUsername by remember { mutableStateOf<String?>(null) }
    var quickRegistered by remember { mutableStateOf(false) }
    var pendingAvatar by remember { mutableStateOf<Pair<ByteArray, String>?>(null) }

    LaunchedEffect(Unit) {
        // An error left by the login screen does not belong here.
        authViewModel.clearError()
    }
    LaunchedEffect(state.isLoggedIn, registeredUsername, quickRegistered) {
        val name = registeredUsername
        if (state.isLoggedIn && (name != null || quickRegistered)) {
            onRegisterSuccess(name ?: state.user?.username.orEmpty())
        }
    }

    RegisterScreen(
        isLoading = state.isLoading,
        error = state.error,
        onRegister = { identity, password, _, fullName ->
            registeredUsername = identity
            val avatar = pendingAvatar
            authViewModel.viewModelScope.launch {
                register(authViewModel, identity, password, fullName)
                if (avatar != null && authViewModel.state.value.isLoggedIn) {
                    authViewModel.uploadAvatar(avatar.first, avatar.second)
                }
            }
        },
        onNavigateToLogin = onBackToLogin,
        onQuickRegisterSuccess = {
            quickRegistered = true
            authViewModel.markLoggedIn()
        },
        onAvatarSelected = { bytes, mime -> pendingAvatar = bytes to mime },
        authViewModel = authViewModel
    )
}
