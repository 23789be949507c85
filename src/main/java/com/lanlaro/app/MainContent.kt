/*
 * Hands the activity and its settings states to OnCreateLambda with kind 0, then invokes the
 * composable function it returns.
 */
package com.lanlaro.app

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** The activity's content: theme, startup dialogs, background and navigation (OnCreateLambda kind 0). */
@Composable
fun MainContent(
    activity: MainActivity,
    _themeMode: MutableIntState,
    _accentColor: MutableIntState,
    _bubbleShape: MutableFloatState,
    _chatBackground: MutableIntState,
    _customBgUri: MutableState<String?>,
    _loginPrefs: SharedPreferences,
    _fontSize: MutableFloatState,
    _language: MutableState<String>,
) {
    // The arguments are positional and in a different order from this function's parameters.
    // themeMode, accentColor and chatBackground share one type, as do bubbleShape and fontSize, so
    // swapping two of them would still compile.
    OnCreateLambda(
        activity, _themeMode, _loginPrefs, _accentColor, _bubbleShape,
        _chatBackground, _customBgUri, _fontSize, _language, 0,
    )()
}
