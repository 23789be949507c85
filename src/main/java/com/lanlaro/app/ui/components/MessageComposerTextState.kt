/*
 * Supplies fixed no-argument functions for Compose state, one per companion instance. Each
 * instance's kind picks, on every invoke, whether a new MutableState is built or Unit is returned.
 * The result is typed Any, so callers must cast it to the state type that matches the instance
 * they use.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

import kotlin.jvm.internal.Lambda

// Kind 0 creates the text state, kinds 1 to 5 do nothing, the others create a false flag state.
class MessageComposerTextState(val kind: Int) : Lambda<Any>(0), Function0<Any> {
    /**
     * Each call builds a fresh state object, so two call sites invoking the same instance never
     * share state. For example, kind 3 returns Unit and kind 8 returns a new false Boolean state.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> invokeImpl()
            1, 2, 3, 4, 5 -> Unit
            6 -> invokeImpl1()
            7 -> invokeImpl2()
            8 -> invokeImpl3()
            9 -> invokeImpl4()
            else -> invokeImpl5()
        }
    }

    private fun invokeImpl(): MutableState<String> {
        // Under structural equality, writing an equal string does not count as a change, so
        // readers of the state are not recomposed.
        return mutableStateOf("", structuralEqualityPolicy<String>())
    }
    private fun invokeImpl1(): MutableState<kotlin.Boolean> {
        return mutableStateOf(false, structuralEqualityPolicy<kotlin.Boolean>())
    }
    private fun invokeImpl2(): MutableState<kotlin.Boolean> {
        return mutableStateOf(false, structuralEqualityPolicy<kotlin.Boolean>())
    }
    private fun invokeImpl3(): MutableState<kotlin.Boolean> {
        return mutableStateOf(false, structuralEqualityPolicy<kotlin.Boolean>())
    }
    private fun invokeImpl4(): MutableState<kotlin.Boolean> {
        return mutableStateOf(false, structuralEqualityPolicy<kotlin.Boolean>())
    }
    private fun invokeImpl5(): MutableState<kotlin.Boolean> {
        return mutableStateOf(false, structuralEqualityPolicy<kotlin.Boolean>())
    }

    companion object {
        @JvmField val INSTANCE = MessageComposerTextState(0)
        @JvmField val INSTANCE_1 = MessageComposerTextState(1)
        @JvmField val INSTANCE_2 = MessageComposerTextState(2)
        @JvmField val INSTANCE_3 = MessageComposerTextState(3)
        @JvmField val INSTANCE_4 = MessageComposerTextState(4)
        @JvmField val INSTANCE_5 = MessageComposerTextState(5)
        @JvmField val INSTANCE_6 = MessageComposerTextState(6)
        @JvmField val INSTANCE_7 = MessageComposerTextState(7)
        @JvmField val INSTANCE_8 = MessageComposerTextState(8)
        @JvmField val INSTANCE_9 = MessageComposerTextState(9)
        @JvmField val INSTANCE_10 = MessageComposerTextState(10)
    }
}
