/*
 * Disposable-effect factory whose setup does nothing. It passes the shared liveness flag and the
 * error, ended and call state holders to a GroupCallDisposable, whose dispose Compose runs when
 * the effect leaves composition or its keys change.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import java.util.concurrent.atomic.AtomicBoolean

internal class GroupCallEffect(
    private val callbackAlive: AtomicBoolean,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>,
    private val callState: MutableState<VideoCallState>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return GroupCallDisposable(callbackAlive, errorState, endedState, callState)
    }
}
