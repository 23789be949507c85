/*
 * Wraps a folder-color state in a no-argument callback that Compose click handlers can call;
 * classId is fixed at construction and decides the effect of every call.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

/**
 * Shared action over the folder color state. Ids 0 and 2 select [hex], id 1 removes [hex] from a set,
 * and id 3 reports whether a set contains [hex].
 */
internal class FolderColorChipAction(
    private val hex: String,
    private val folderDialogColor: MutableState<*>,
    private val classId: Int,
) : Function0<Any> {

    /**
     * The two-argument form takes its arguments in swapped order and always builds the
     * membership-test variant.
     */
    constructor(folderDialogColor: MutableState<*>, hex: String) : this(hex, folderDialogColor, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
    when (classId) {
        0 -> (folderDialogColor as MutableState<Any?>).value = hex
        1 -> (folderDialogColor as MutableState<Any?>).value = (folderDialogColor.value as Set<String>).minus(hex)
        2 -> (folderDialogColor as MutableState<Any?>).value = hex
        else -> return (folderDialogColor.value as Set<*>).contains(hex)
    }
    // Only the membership test returns a Boolean; the mutating branches return Unit.
    return Unit
    }
}
