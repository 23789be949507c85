package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.StickyNote2
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Key
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

// classId 0: column of the four add options (photo, file, note, password); any other id: grid span delegate.
class VaultAddMenuLambda2(
    @JvmField val classId: Int,
    @JvmField val onAddItem: Function1<Any?, Any?>?,
) {
    /**
     * classId 0: the four options stacked from the top and aligned to the start edge. Each
     * option's click handler is remembered per onAddItem instance and hands on its vault folder.
     */
    @Composable
    operator fun invoke() {
        val function = onAddItem
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val onPhoto = remember(function) { { function?.invoke(VaultFolder.PHOTOS); Unit } }
            VaultAddOption(Icons.Filled.Image, stringResource(R.string.vault_option_photo), onPhoto)
            val onFile = remember(function) { { function?.invoke(VaultFolder.DOCUMENTS); Unit } }
            VaultAddOption(Icons.Filled.InsertDriveFile, stringResource(R.string.vault_option_file), onFile)
            val onNote = remember(function) { { function?.invoke(VaultFolder.NOTES); Unit } }
            VaultAddOption(Icons.AutoMirrored.Filled.StickyNote2, stringResource(R.string.vault_option_note), onNote)
            val onPassword = remember(function) { { function?.invoke(VaultFolder.PASSWORDS); Unit } }
            VaultAddOption(Icons.Filled.Key, stringResource(R.string.vault_option_password), onPassword)
        }
    }

    /** Any other id: a grid span scope and an item index. */
    operator fun invoke(
        composerOrScope: Any?,
        changedOrIndex: Any?,
    ): Any {
        val function = onAddItem
        when (classId) {
            else -> {
                val scope = composerOrScope as LazyGridItemSpanScope?
                (changedOrIndex as Number).toInt()
                // onAddItem must be non-null and must return a GridItemSpan, or this throws.
                return function!!.invoke(scope) as GridItemSpan
            }
        }
    }
}
