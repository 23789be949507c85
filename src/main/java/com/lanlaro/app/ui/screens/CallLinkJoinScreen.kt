/*
 * Drives a call-link join through CallLinkJoinViewModel's phases and shows the matching UI for
 * each. The screen keeps only the typed password. A LaunchedEffect keyed on slug starts the
 * lookup, and Join and Retry both call submitJoin with the current state and password. A second
 * effect watches phase and room id and calls onAdmitted once both show admission. PendingBlock and
 * RejectedBlock are the fixed panels for the waiting and turned-down phases.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.CallLink
import com.lanlaro.app.viewmodel.CallLinkJoinErrorKind
import com.lanlaro.app.viewmodel.CallLinkJoinPhase
import com.lanlaro.app.viewmodel.CallLinkJoinViewModel

/**
 * Joins a call by its link [slug]: looks the link up, asks for its password when it has one,
 * then waits while the host approves; an admitted join hands the room to [onAdmitted].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallLinkJoinScreen(
    slug: String,
    onBack: () -> Unit,
    onAdmitted: (roomId: String, link: CallLink?) -> Unit,
    viewModel: CallLinkJoinViewModel? = null,
) {
    // An injected view model is used first. Otherwise one comes from the current
    // ViewModelStoreOwner, so it outlives recomposition and configuration changes.
    val vm = viewModel ?: viewModel<CallLinkJoinViewModel>()
    val state by vm.state.collectAsStateWithLifecycle()
    // The password is remembered, not saved. It is kept when the phase moves from GATE to PENDING,
    // so Retry sends the same value.
    var password by remember { mutableStateOf("") }
    // The lookup restarts whenever slug changes, so a different link is looked up without leaving
    // the screen.
    LaunchedEffect(slug) { vm.runCallLinkLookup(slug) }
    // Keyed on both phase and roomId, so admission is still handled when the room id arrives after
    // the phase change. onAdmitted runs only when both are set.
    LaunchedEffect(state.phase, state.roomId) {
        // Copied to a local because state is a delegated property and cannot be smart-cast by the
        // null check.
        val roomId = state.roomId
        if (state.phase == CallLinkJoinPhase.ADMITTED && roomId != null) onAdmitted(roomId, state.link)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ChatScreenLambda.INSTANCE10.render() },
                navigationIcon = { IconButton(onClick = onBack) { ChatScreenLambda.INSTANCE11.render() } }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            when (state.phase) {
                // ADMITTED keeps showing the spinner; leaving the screen is left to onAdmitted.
                CallLinkJoinPhase.LOADING, CallLinkJoinPhase.ADMITTED -> CircularProgressIndicator()
                CallLinkJoinPhase.GATE -> {
                    // The title falls back to the slug when the link is null or has no title.
                    Text(state.link?.title ?: slug, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(16.dp))
                    // The password field appears only when hasPassword is exactly true. Otherwise
                    // Join still passes whatever password holds.
                    if (state.link?.hasPassword == true) {
                        OutlinedTextField(
                            password, { password = it },
                            placeholder = { ChatScreenLambda.INSTANCE12.render() },
                            visualTransformation = PasswordVisualTransformation(),
                            isError = state.passwordError != null,
                            singleLine = true
                        )
                        state.passwordError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                        Spacer(Modifier.height(16.dp))
                    }
                    Button(onClick = { vm.submitJoin(state, password) }) { Text(stringResource(R.string.call_link_join_button)) }
                }
                CallLinkJoinPhase.PENDING -> {
                    PendingBlock(onBack)
                    Spacer(Modifier.height(16.dp))
                    // Asking again reports whether the host has let this user in meanwhile.
                    Button(onClick = { vm.submitJoin(state, password) }) { Text(stringResource(R.string.retry)) }
                }
                CallLinkJoinPhase.REJECTED -> RejectedBlock(onBack)
                // NOT_FOUND and INACTIVE get localized messages. Any other kind, including null,
                // shows the view model's message, or nothing if it is null.
                CallLinkJoinPhase.ERROR -> Text(
                    when (state.errorKind) {
                        CallLinkJoinErrorKind.NOT_FOUND -> stringResource(R.string.call_link_join_not_found)
                        CallLinkJoinErrorKind.INACTIVE -> stringResource(R.string.call_link_join_inactive)
                        else -> state.errorMessage ?: ""
                    },
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}

/** Waiting for the host's approval; [onCancel] leaves the link. */
@Composable
fun PendingBlock(onCancel: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.call_link_join_pending))
        // Cancel only calls onCancel; this screen passes onBack, so it leaves the page.
        TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
    }
}

/** The host turned the join request down; [onBack] leaves the link. */
@Composable
fun RejectedBlock(onBack: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.call_link_join_rejected), color = MaterialTheme.colorScheme.error)
        TextButton(onClick = onBack) { Text(stringResource(R.string.back)) }
    }
}
