/*
 * Hosts the three-step registration flow and owns all of its state: step 1 collects an email or
 * username, step 2 a password, and step 3 a name and optional avatar. Each step composable only
 * reports changes back through callbacks, and this screen moves currentStep forward or back.
 * Finishing or skipping step 3 opens the key-generation overlay, whose timed phases end by calling
 * onRegister with the collected values. Quick register bypasses the steps: the view model returns
 * generated credentials, which a dialog reveals before onQuickRegisterSuccess runs.
 */
package com.lanlaro.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.CoachMarksOverlay
import com.lanlaro.app.viewmodel.AuthViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * isLoading and error come from the caller and reach steps 1 to 3. The default authViewModel is
 * scoped to the hosting activity, so the context must be a ComponentActivity, and the instance is
 * shared with other screens that use the same owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterScreen(
    isLoading: Boolean,
    error: String?,
    onRegister: (identity: String, password: String, confirmPassword: String, fullName: String) -> Unit,
    onNavigateToLogin: () -> Unit,
    onQuickRegisterSuccess: () -> Unit = {},
    onAvatarSelected: (ByteArray, String) -> Unit = { _, _ -> },
    authViewModel: AuthViewModel = viewModel(viewModelStoreOwner = LocalContext.current as ComponentActivity)
) {
    val context = LocalContext.current

    // 1=Identity, 2=Password, 3=Profile
    var currentStep by remember { mutableIntStateOf(1) }
    // This is empty until a chip is picked, and then holds "email" or "username". Step 1 clears
    // identityValue whenever the method changes.
    var identityMethod by remember { mutableStateOf("") }
    var identityValue by remember { mutableStateOf("") }

    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }

    // KeyGen animation overlay
    var showKeyGenOverlay by remember { mutableStateOf(false) }
    // Goes 0, 1, 2, 3 while the overlay is up, and is reset to 0 each time the overlay opens.
    var keyGenPhase by remember { mutableIntStateOf(0) }

    // Quick register state
    var generatedUsername by remember { mutableStateOf<String?>(null) }
    var generatedPassword by remember { mutableStateOf<String?>(null) }
    var showCredentialsDialog by remember { mutableStateOf(false) }
    var isQuickLoading by remember { mutableStateOf(false) }
    var quickError by remember { mutableStateOf<String?>(null) }

    // Coach marks
    val coachRegistered = remember { checkIfCoachRegistered(context) }
    // The flag is read once, when the screen first composes. A missing flag counts as not done, so
    // the coach marks appear.
    var showCoachMarks by remember { mutableStateOf(!coachRegistered) }

    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Profile state (Step 3)
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }

    // Track newly selected/cropped avatar to show preview in UI
    var avatarPreviewBytes by remember { mutableStateOf<ByteArray?>(null) }

    // Error message for display; the repository already turns server errors into display text.
    val mappedError = error

    // Animation phase management
    if (showKeyGenOverlay) {
        // The effect is keyed on showKeyGenOverlay and is only composed while that flag is true,
        // so each opening restarts the sequence from phase 0. The delays add up to 800 + 800 + 800
        // + 1000 = 3400 ms before registration is submitted.
        LaunchedEffect(showKeyGenOverlay) {
            keyGenPhase = 0
            delay(800)
            keyGenPhase = 1
            delay(800)
            keyGenPhase = 2
            delay(800)
            keyGenPhase = 3
            delay(1000)
            // Hiding the overlay only takes effect at the next recomposition, and nothing after
            // this line suspends. The name is therefore still built and onRegister still runs.
            showKeyGenOverlay = false
            // Examples: first name " Ana " with last name "Lee" gives "Ana Lee", and a blank last
            // name gives "Ana". If both are blank the result is an empty string, which ifBlank
            // below replaces with the trimmed identity.
            val fullName = buildString {
                append(firstName.trim())
                if (lastName.isNotBlank()) {
                    append(" ")
                    append(lastName.trim())
                }
            }
            // The identity is trimmed, but both passwords are passed on unchanged.
            onRegister(identityValue.trim(), password, confirmPassword, fullName.ifBlank { identityValue.trim() })
        }
    }

    // The back arrow walks the steps backward. Values typed in later steps are kept, because they
    // live in this screen's state.
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = {
                        // Go back one step, or leave registration from the first step
                        if (currentStep > 1) currentStep-- else onNavigateToLogin()
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // Three bars, one for each of the three step cases below.
            StepIndicator(currentStep, totalSteps = 3)
            // Moving to a higher step slides the new content up from 40 px below and the old
            // content 40 px upward; going back reverses both directions. The enter animation takes
            // 300 ms and the exit takes 200 ms.
            AnimatedContent(
                targetState = currentStep,
                transitionSpec = {
                    fadeIn(tween(300)) + slideInVertically(
                        initialOffsetY = { if (targetState > initialState) 40 else -40 },
                        animationSpec = tween(300)
                    ) togetherWith fadeOut(tween(200)) +
                        slideOutVertically(
                            targetOffsetY = { if (targetState > initialState) -40 else 40 },
                            animationSpec = tween(200)
                        )
                },
                label = "step_transition"
            ) { step ->
                when (step) {
                    // Identity Input: Email / Username (Step 1)
                    1 -> Step1Identity(
                        identityMethod = identityMethod,
                        identityValue = identityValue,
                        error = mappedError ?: quickError,
                        onMethodChange = { identityMethod = it },
                        onValueChange = { identityValue = it },
                        onContinue = { currentStep = 2 },
                        onNavigateToLogin = onNavigateToLogin,
                        onQuickRegisterClick = {
                            isQuickLoading = true
                            quickError = null
                            scope.launch {
                                // This runs in the screen's coroutine scope. A non-null pair is
                                // (username, password); null means the request failed, and the
                                // reason is read from the view model's state.
                                val result = authViewModel.performQuickRegister()
                                if (result != null) {
                                    generatedUsername = result.first
                                    generatedPassword = result.second
                                    showCredentialsDialog = true
                                } else {
                                    // Step 1 receives mappedError ?: quickError, so this message
                                    // only shows when the outer error is null.
                                    quickError = authViewModel.state.value.error
                                }
                                // Cleared on both outcomes, so the quick register button is
                                // enabled again.
                                isQuickLoading = false
                            }
                        },
                        isQuickLoading = isQuickLoading
                    )

                    // Security Setup: Password (Step 2)
                    2 -> Step2Security(
                        password = password,
                        confirmPassword = confirmPassword,
                        passwordVisible = passwordVisible,
                        error = mappedError,
                        onPasswordChange = { password = it },
                        onConfirmPasswordChange = { confirmPassword = it },
                        onTogglePasswordVisibility = { passwordVisible = !passwordVisible },
                        onCreateAccount = { currentStep = 3 }
                    )

                    // Profile Essentials: First Name, Last Name, Avatar (Step 3)
                    3 -> Step3Profile(
                        firstName = firstName,
                        lastName = lastName,
                        isLoading = isLoading,
                        error = mappedError,
                        avatarPreviewBytes = avatarPreviewBytes,
                        onFirstNameChange = { firstName = it },
                        onLastNameChange = { lastName = it },
                        onAvatarSelected = { bytes, mime ->
                            avatarPreviewBytes = bytes
                            onAvatarSelected(bytes, mime)
                        },
                        onComplete = { showKeyGenOverlay = true },
                        onSkip = { showKeyGenOverlay = true }
                    )
                }
            }
        }
    }

    // ── KeyGen Overlay ──
    if (showKeyGenOverlay) {
        // Composed after the Scaffold, so it draws on top of the steps and blocks them while the
        // phases run.
        KeyGenOverlay(phase = keyGenPhase)
    }

    // ── Credentials Reveal Dialog ──
    if (showCredentialsDialog && generatedUsername != null && generatedPassword != null) {
        // The condition above checks that both values are present, and the !! reads rely on that
        // check. Copy all only shows a toast and keeps the dialog open; Continue closes it and
        // hands off to onQuickRegisterSuccess.
        CredentialsDialog(
            username = generatedUsername!!,
            password = generatedPassword!!,
            onCopyAndContinue = {
                showWarningToast(context, context.getString(R.string.copied_to_clipboard))
            },
            onContinue = {
                showCredentialsDialog = false
                onQuickRegisterSuccess()
            }
        )
    }

    // ── Coach Marks Overlay ──
    if (showCoachMarks) {
        // Composed last, so it covers the rest of this screen until dismissed. Dismissing it only
        // hides it here.
        CoachMarksOverlay(
            onDismiss = { showCoachMarks = false }
        )
    }
}
