package com.lanlaro.app.ui.screens

import androidx.collection.ArraySetKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated

/** Dialog button content of the delete-folder dialog; [classId] selects which button is shown. */
@Suppress("ktlint")
class ChatListScreenLambda36(
    private val onDeleteFolder: (String) -> Unit,
    private val deleteFolderId: String,
    private val showDeleteFolderConfirm: MutableState<Boolean>,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * This constructor always passes 2 for classId, so its callers get the else branch.
     */
    constructor(
        showDeleteFolderConfirm: MutableState<Boolean>,
        onDeleteFolder: (String) -> Unit,
        deleteFolderId: String,
    ) : this(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 2)

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        val impl = composer as ComposerImpl
        // Masked change flags equal to 2 while the composer is skipping means nothing needs
        // redrawing, so the group is skipped and no button is emitted this pass.
        if ((changed and 0xb) == 2 && impl.skipping) {
            impl.skipToGroupEnd()
            return
        }
        val empty = ScopeInvalidated.Empty
        when (classId) {
            0 -> {
                impl.startReplaceableGroup(-1130098831)
                // Uses `or` rather than `||` so every changed() call runs and records its current
                // value, even after an earlier one already reported a change.
                val invalid = impl.changedInstance(onDeleteFolder) or impl.changed(deleteFolderId) or impl.changed(showDeleteFolderConfirm)
                var onClick = impl.rememberedValue()
                // The click handler is rebuilt only when a captured value changed or nothing is
                // remembered yet. Otherwise the same instance is reused across recompositions.
                if (invalid || onClick === empty) {
                    // The last argument matches this branch's classId, so the handler acts for the
                    // button shown here.
                    onClick = `ChatListScreenKt$ChatListScreen$36$1$1`(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 0)
                    impl.updateRememberedValue(onClick)
                }
                // Closes the replaceable group before the button is emitted, so the remembered
                // handler sits inside its own keyed group.
                impl.end(false)
                ArraySetKt.Button(
                    onClick as Function0<*>, null, false, null,
                    ButtonDefaults.buttonColors_ro_MJ88(
                        (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                        0L, 0L, 0L, impl, 14,
                    ),
                    null, null, null, null,
                    `ComposableSingletons$ChatListScreenKt`.lambda_36, impl, 805306368, 494,
                )
            }

            1 -> {
                impl.startReplaceableGroup(39124138)
                val invalid = impl.changedInstance(onDeleteFolder) or impl.changed(deleteFolderId) or impl.changed(showDeleteFolderConfirm)
                var onClick = impl.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = `ChatListScreenKt$ChatListScreen$36$1$1`(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 1)
                    impl.updateRememberedValue(onClick)
                }
                impl.end(false)
                ArraySetKt.TextButton(
                    onClick as Function0<*>, null, false, null, null, null, null, null, null,
                    `ComposableSingletons$CallLinksScreenKt`.lambda_4, impl, 805306368, 510,
                )
            }

            else -> {
                impl.startReplaceableGroup(1074564736)
                // Checks the same three values as the other branches, in a different order, under
                // its own group key.
                val invalid = impl.changed(showDeleteFolderConfirm) or impl.changedInstance(onDeleteFolder) or impl.changed(deleteFolderId)
                var onClick = impl.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = `ChatListScreenKt$ChatListScreen$36$1$1`(onDeleteFolder, deleteFolderId, showDeleteFolderConfirm, 2)
                    impl.updateRememberedValue(onClick)
                }
                impl.end(false)
                ArraySetKt.TextButton(
                    onClick as Function0<*>, null, false, null, null, null, null, null, null,
                    `ComposableSingletons$TopicsListScreenKt`.lambda_8, impl, 805306368, 510,
                )
            }
        }
    }
}
