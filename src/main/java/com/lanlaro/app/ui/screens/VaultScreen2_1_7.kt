/*
 * Packs seven unrelated callbacks into one Function1 chosen by classId. The two constructor values
 * are cast to a different type in each branch, so each classId needs specific runtime types, and a
 * mismatch throws ClassCastException. The branches select a folder and load it, forward a
 * permission toggle, attach a player observer to a lifecycle, emit folder list items, round two
 * float states to an offset, and release a handler callback or a mutex. Branches 2 and 4 return a
 * value, and all others return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.lanlaro.app.viewmodel.VaultViewModel
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl
import kotlin.math.roundToInt

/** A permission toggle of the group permissions list, by its key. */
data class PermItem(val key: String)

class VaultScreen2_1_7(
    private val viewModel: Any?,
    private val classId: Int,
    private val selectedFolder: Any?
) : Function1<Any?, Any?> {
    override fun invoke(context: Any?): Any? {
        when (classId) {
            // The selection is stored before loadVault runs, so the selection state already names
            // the folder whose data is requested.
            0 -> {
                val folder = context as VaultFolder
                (selectedFolder as MutableState<VaultFolder>).value = folder
                (viewModel as VaultViewModel).loadVault(folder.apiValue)
                return Unit
            }
            1 -> {
                val isChecked = context as Boolean
                (viewModel as Function2<String, Boolean, Unit>).invoke(
                    (selectedFolder as PermItem).key,
                    isChecked
                )
                return Unit
            }
            2 -> {
                val exoPlayer = selectedFolder as ExoPlayer
                val lifeCycle = viewModel as LifecycleOwner
                // The player pauses when the screen's lifecycle pauses.
                val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_PAUSE) exoPlayer.pause() }
                lifeCycle.lifecycle.addObserver(observer)
                // The returned object removes the exact observer instance that was added.
                return object : DisposableEffectResult {
                    override fun dispose() { lifeCycle.lifecycle.removeObserver(observer) }
                }
            }
            3 -> {
                val listScope = context as LazyListScope
                val folders = VaultFolder.entries.toList()
                val state = viewModel as VaultFolder
                val onFolderSelect = selectedFolder as Function1<VaultFolder, Unit>
                val size = folders.size
                listScope.items(
                    count = size,
                    key = null,
                    itemContent = { index: Int ->
                        val folder = folders[index]
                        FilterChip(
                            selected = folder == state,
                            onClick = { onFolderSelect(folder) },
                            label = { Text(stringResource(folder.labelRes)) },
                        )
                    }
                )
                return Unit
            }
            4 -> {
                val x = (viewModel as MutableFloatState).floatValue
                val y = (selectedFolder as MutableFloatState).floatValue
                // roundToInt rounds ties upward: 2.5 gives 3 and -2.5 gives -2. A NaN state throws
                // IllegalArgumentException.
                return IntOffset(x.roundToInt(), y.roundToInt())
            }
            else -> {
                // classId 5 removes the pending Runnable from the handler; 6 and above, and
                // negatives, unlock the mutex with selectedFolder as the owner.
                when (classId) {
                    5 -> (viewModel as HandlerContext).handler.removeCallbacks(selectedFolder as Runnable)
                    else -> (viewModel as MutexImpl).unlock(selectedFolder)
                }
                return Unit
            }
        }
    }
}
