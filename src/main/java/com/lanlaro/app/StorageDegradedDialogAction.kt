/*
 * Zero-argument function object whose classId fixes one action on a shared nullable state. Most
 * ids write a constant false, true, null or empty list, ids 6 and 7 flip a stored Boolean, and id
 * 1 returns the current value as a list instead of writing.
 */
package com.lanlaro.app

import androidx.compose.runtime.MutableState

class StorageDegradedDialogAction(
    private val showStorageDegradedDialog: MutableState<Any?>?,
    private val classId: Int
) : () -> Any? {
    private fun invokeAction() {
        when (classId) {
            // Every writing branch dereferences with !!, so the holder must be non-null for every
            // id except 1; a null holder throws NullPointerException.
            0 -> showStorageDegradedDialog!!.value = false
            2 -> showStorageDegradedDialog!!.value = null
            3 -> {

                showStorageDegradedDialog!!.value = false
            }
            4 -> {

                showStorageDegradedDialog!!.value = null
            }
            5 -> {

                showStorageDegradedDialog!!.value = false
            }
            6 -> {

                // A stored true becomes false and false becomes true; a non-Boolean value throws
                // ClassCastException.
                showStorageDegradedDialog!!.value = !(showStorageDegradedDialog.value as Boolean)
            }
            7 -> {

                showStorageDegradedDialog!!.value = !(showStorageDegradedDialog.value as Boolean)
            }
            8 -> {

                showStorageDegradedDialog!!.value = true
            }
            9 -> {

                showStorageDegradedDialog!!.value = false
            }
            10 -> {

                showStorageDegradedDialog!!.value = true
            }
            11 -> {

                showStorageDegradedDialog!!.value = false
            }
            12 -> {

                showStorageDegradedDialog!!.value = false
            }
            13 -> {

                showStorageDegradedDialog!!.value = true
            }
            14 -> {

                showStorageDegradedDialog!!.value = true
            }
            15 -> {

                showStorageDegradedDialog!!.value = true
            }
            16 -> {

                showStorageDegradedDialog!!.value = false
            }
            17 -> {

                showStorageDegradedDialog!!.value = false
            }
            18 -> {

                showStorageDegradedDialog!!.value = false
            }
            19 -> {

                showStorageDegradedDialog!!.value = false
            }
            20 -> {

                showStorageDegradedDialog!!.value = false
            }
            21 -> {

                showStorageDegradedDialog!!.value = true
            }
            22 -> {

                showStorageDegradedDialog!!.value = true
            }
            23 -> {

                showStorageDegradedDialog!!.value = false
            }
            24 -> {

                // Resets to an empty list, the same shape that id 1 reads back.
                showStorageDegradedDialog!!.value = emptyList<Any>()
            }
            25 -> {

                showStorageDegradedDialog!!.value = emptyList<Any>()
            }
            26 -> {

                showStorageDegradedDialog!!.value = false
            }
            27 -> {

                showStorageDegradedDialog!!.value = false
            }
            28 -> {

                showStorageDegradedDialog!!.value = false
            }
            else -> {

                // Ids 29 and above and any negative id end up here and write false; id 1 never
                // reaches this method.
                showStorageDegradedDialog!!.value = false
            }
        }
    }
    /**
     * Only id 1 tolerates a null holder, returning null through ?.; every other id writes first
     * and then returns Unit, so callers get either the list or Unit.
     */
    override operator fun invoke(): Any? {
        // Variant 1 reads the state instead of writing it
        if (classId == 1) return showStorageDegradedDialog?.value as List<*>?
        invokeAction()
        return Unit
    }
}
