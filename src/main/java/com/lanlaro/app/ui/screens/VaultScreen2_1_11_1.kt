/*
 * Holds three handlers that share the same three mutable states, and classId chooses which one
 * runs. Each handler gives the states a different type: addDialogType holds a folder for classId
 * 0, a list for 1 and a Boolean for 2. Every branch casts its input and the states it reads, so
 * pairing a state with the wrong classId throws ClassCastException.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.CreditTransaction

class VaultScreen2_1_11_1(
    private val showFab: MutableState<Any?>,
    private val addDialogType: MutableState<Any?>,
    private val showAddDialog: MutableState<Any?>,
    private val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (classId) {
            // Picking a folder hides the floating button, records the folder as the dialog type
            // and opens the add dialog.
            0 -> {
                val folder = it as VaultFolder
                showFab.value = false
                addDialogType.value = folder
                showAddDialog.value = true
            }
            1 -> {
                val listScope = it as LazyListScope
                // Here showFab holds the balance.
                listScope.item {
                    CreditsBalanceCard((showFab.value as Number).toInt())
                }

                listScope.item(content = ComposableSingletonsCreditsScreen.lambda3)

                // Here addDialogType must hold a List; the placeholder item is emitted only when
                // the list is empty, and otherwise one item is emitted per element.
                if ((addDialogType.value as List<*>).isEmpty()) {
                    listScope.item(content = ComposableSingletonsCreditsScreen.lambda4)
                } else {
                    val value = addDialogType.value as List<*>
                    // Each transaction is keyed by its id.
                    listScope.items(
                        count = value.size,
                        key = { index -> (value[index] as CreditTransaction).id },
                        itemContent = { index: Int ->
                            MediaSendPreviewItemContent(value as List<Any>, index)
                        }
                    )
                }

                // showAddDialog must hold a String or null in this branch, and the trailing item
                // appears only when it is non-null, including an empty string.
                if (showAddDialog.value as String? != null) {
                    listScope.item(content = ComposableSingletonsCreditsScreen.lambda5)
                }
            }
            else -> {
                // Keep only letters, digits and underscores; longer than 32 chars is ignored.
                val newState = (it as String).filter { char ->
                    char.isLetterOrDigit() || char == '_'
                }
                // The limit applies after filtering: "a b!c" becomes "abc" (3 chars) and is
                // stored, while a filtered result of 40 chars leaves all three states unchanged.
                if (newState.length <= 32) {
                    showFab.value = newState
                    // Each accepted edit sets addDialogType to true and resets showAddDialog to an
                    // empty string.
                    addDialogType.value = true
                    showAddDialog.value = ""
                }
            }
        }
    }
}
