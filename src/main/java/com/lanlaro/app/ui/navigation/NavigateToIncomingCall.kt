/*
 * Opens the voice or video call screen for the current incoming call, only when one exists, the
 * user is logged in and the app is in the foreground.
 */
package com.lanlaro.app.ui.navigation

import android.net.Uri

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.viewmodel.AuthState
import com.lanlaro.app.viewmodel.IncomingCallInfo

@Suppress("UNCHECKED_CAST")
suspend fun navigateToIncomingCall(
    navController: NavHostController,
    incomingCall: State<IncomingCallInfo?>,
    authState: State<AuthState>
) {
    val info = incomingCall.value ?: return
    if (!(authState.value.isLoggedIn)) return
    if (!MessageSyncHelper.isAppInForeground) return
    // Already on a call screen: do not navigate again.
    when (navController.currentDestination?.route) {
        "voice_call/{userId}?name={name}&username={username}&avatar={avatar}&callId={callId}&offerSdp={offerSdp}&autoAnswer={autoAnswer}" -> return
        "video_call/{userId}?name={name}&username={username}&avatar={avatar}&callId={callId}&offerSdp={offerSdp}&autoAnswer={autoAnswer}" -> return
        "group_call/{chatId}?type={type}&name={name}&avatar={avatar}" -> return
    }
    // Any callType other than video gives a voice call; only callerName is encoded, and username,
    // avatar and offerSdp are left empty, so id c1 from caller 42 named A B on video gives
    // video_call/42?name=A%20B&username=&avatar=&callId=c1&offerSdp=.
    val callDestination = if (info.callType == "video") {
        "video_call/${info.callerId}?name=${Uri.encode(info.callerName)}&username=&avatar=" +
            "&callId=${info.callId}&offerSdp="
    } else {
        "voice_call/${info.callerId}?name=${Uri.encode(info.callerName)}&username=&avatar=" +
            "&callId=${info.callId}&offerSdp="
    }
    navController.navigate(
        callDestination,
        LanlaRoNavGraph16Lambda1.INSTANCE5 as NavOptionsBuilder.() -> Unit
    )
}
