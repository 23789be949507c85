package com.lanlaro.app.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.ai7talk.app.debug.R
import kotlin.jvm.internal.Lambda

// Field labels of the add-item dialog; classId 0 labels the name field, any other id the value field.
class VaultAddItemDialogLambda(
    @JvmField val type: VaultFolder?,
    @JvmField val classId: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    /**
     * Composable body. classId 0 draws the name-field label chosen from the folder ordinal; any
     * other id draws the value-field label.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        val folder = type
        when (classId) {
            0 -> {
                // If the changed bits report no change and the composer may skip, the group is
                // skipped and the label already shown is kept.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // type must be non-null for classId 0, or this throws a NullPointerException.
                // Ordinal 3 gives the service label, 4 the title label, and any other ordinal the
                // filename label, so reordering VaultFolder constants changes these labels.
                val ordinal = folder!!.ordinal
                val label: String
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        val impl = composer as ComposerImpl
                        label = `Scale$$ExternalSyntheticOutline0`.m(impl, 269064196, R.string.vault_label_filename, impl, false)
                    } else {
                        val impl = composer as ComposerImpl
                        label = `Scale$$ExternalSyntheticOutline0`.m(impl, 269064113, R.string.vault_label_title, impl, false)
                    }
                } else {
                    val impl = composer as ComposerImpl
                    label = `Scale$$ExternalSyntheticOutline0`.m(impl, 269064015, R.string.vault_label_service, impl, false)
                }
                TextKt.Text__4IGK_g(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl: ComposerImpl
                val groupKey: Int
                val labelRes: Int
                // Only PASSWORDS gets the password label. Every other folder, including a null
                // type, gets the content label, so this branch never throws on null.
                if (folder == VaultFolder.PASSWORDS) {
                    impl = composer as ComposerImpl
                    groupKey = 269065168
                    labelRes = R.string.vault_label_password
                } else {
                    impl = composer as ComposerImpl
                    groupKey = 269065219
                    labelRes = R.string.vault_label_content
                }
                TextKt.Text__4IGK_g(`Scale$$ExternalSyntheticOutline0`.m(impl, groupKey, labelRes, impl, false), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return
            }
        }
    }
}
