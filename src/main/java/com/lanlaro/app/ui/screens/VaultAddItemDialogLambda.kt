/*
 * Shows the label for one field of the vault add-item dialog, chosen from the selected folder and
 * a field id.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

// Field labels of the add-item dialog; classId 0 labels the name field, any other id the value field.
class VaultAddItemDialogLambda(
    @JvmField val type: VaultFolder?,
    @JvmField val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val folder = type
        when (classId) {
            0 -> {
                // The name field needs a non-null folder. Its ordinal picks the label: 3 gives the
                // service label, 4 the title label, and any other the filename label.
                val ordinal = folder!!.ordinal
                val label: String
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        label = stringResource(R.string.vault_label_filename)
                    } else {
                        label = stringResource(R.string.vault_label_title)
                    }
                } else {
                    label = stringResource(R.string.vault_label_service)
                }
                Text(label)
                return
            }
            else -> {
                val labelRes: Int
                // A null folder is allowed here and falls through to the content label; only
                // PASSWORDS gets the password label.
                if (folder == VaultFolder.PASSWORDS) {
                    labelRes = R.string.vault_label_password
                } else {
                    labelRes = R.string.vault_label_content
                }
                Text(stringResource(labelRes))
                return
            }
        }
    }
}
