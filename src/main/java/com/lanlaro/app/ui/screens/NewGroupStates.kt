/*
 * Each helper wraps an initial value in a new Compose snapshot state, so every call returns its
 * own observable holder rather than a shared one.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

internal object NewGroupStates {
    fun stringState(initial: String): MutableState<String> {
        return mutableStateOf(initial)
    }

    fun booleanState(initial: Boolean): MutableState<Boolean> {
        return mutableStateOf(initial)
    }

    fun nullState(initial: Any?): MutableState<Any?> {
        return mutableStateOf(initial)
    }

    fun setState(initial: Set<String>): MutableState<Set<String>> {
        return mutableStateOf(initial)
    }

    fun intState(initial: Int): MutableState<Int> {
        return mutableStateOf(initial)
    }

    /**
     * The step counter starts at 1 and uses the primitive int state, which avoids boxing on each
     * update.
     */
    fun stepState(): MutableIntState {
        return mutableIntStateOf(1)
    }
}
