/*
 * Wraps the captured onTyping callback in a no-argument function that runs it or not based on
 * isEditing. invoke forwards to invokeCallback for every id. Every id other than 1, whether listed
 * or not, runs onTyping only when isEditing is false. Each call runs the callback at most once and
 * returns nothing.
 */
package com.lanlaro.app.ui.screens

import kotlin.jvm.functions.Function0

// Runs onTyping depending on the editing flag; classId 1 runs it only while editing.
class ChatScreenTypingLambda(
    val isEditing: Boolean,
    val onTyping: Function0<Unit>,
    val classId: Int,
) : Function0<Unit> {
    /**
     * The dispatch here does not change the outcome, because invokeCallback reads classId again.
     */
    override fun invoke() {
        when (classId) {
            0 -> invokeCallback()
            1 -> invokeCallback()
            2 -> invokeCallback()
            3 -> invokeCallback()
            4 -> invokeCallback()
            5 -> invokeCallback()
            else -> invokeCallback()
        }
        return Unit
    }

    /**
     * Example: with classId 3 and isEditing true, the callback is skipped; with isEditing false,
     * it runs once.
     */
    fun invokeCallback() {
        val id = classId
        val function = onTyping
        val editing = isEditing
        when (id) {
            0 -> {
                if (!editing) {
                    function.invoke()
                }
                return
            }
            1 -> {
                if (editing) {
                    function.invoke()
                }
                return
            }
            2 -> {
                if (!editing) {
                    function.invoke()
                }
                return
            }
            3 -> {
                if (!editing) {
                    function.invoke()
                }
                return
            }
            4 -> {
                if (!editing) {
                    function.invoke()
                }
                return
            }
            5 -> {
                if (!editing) {
                    function.invoke()
                }
                return
            }
            else -> {
                if (!editing) {
                    function.invoke()
                }
                return
            }
        }
    }
}
