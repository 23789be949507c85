package com.lanlaro.app.ui.screens

import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import coil.size.Dimension
import coil.util._Lifecycles
import com.ai7talk.app.debug.R
import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.jvm.internal.Lambda
import okhttp3.internal.ws.WebSocketProtocol

// classId 0: column of the four add options (photo, file, note, password); any other id: grid span delegate.
class VaultAddMenuLambda2(
    @JvmField val classId: Int,
    @JvmField val onAddItem: Function1<Any?, Any?>?,
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {
    /**
     * Both arguments are typed Any so one class serves two shapes. classId 0 receives a composer
     * and changed flags; any other id receives a grid span scope and an item index.
     */
    override fun invoke(
        composerOrScope: Any?,
        changedOrIndex: Any?,
    ): Any {
        val function = onAddItem
        when (classId) {
            0 -> {
                val composer = composerOrScope as Composer?
                if (((changedOrIndex as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val companion = Modifier.Companion
                    // The four options are stacked from the top and aligned to the start edge.
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                    val impl = composer as ComposerImpl
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val modifier = TuplesKt.materializeModifier(composer, companion)
                    val nodeFactory = ComposeUiNode.Companion.Constructor
                    // A layout node can only be emitted through an Applier. Otherwise
                    // invalidApplier is called and a NullPointerException ends composition here.
                    if (impl.applier !is Applier<*>) {
                        Dimension.invalidApplier()
                        throw NullPointerException()
                    }
                    // A new node is created only while inserting. On later passes the existing
                    // node is reused, so these set calls update it in place.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written on first insertion or when it differs from the
                    // stored value. An unchanged hash skips the write.
                    if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), compoundKeyHash)) {
                        `_BOUNDARY$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)

                    val image = _Lifecycles.getImage()
                    val photoLabel = ResultKt.stringResource(R.string.vault_option_photo, composer)
                    // Each option's click handler is cached in its own replaceable group with its
                    // own key. It is rebuilt only when onAddItem is a different instance or the
                    // slot is still empty, so options keep the same handler across recompositions.
                    // If the options are reordered, their keys must move with them.
                    impl.startReplaceableGroup(348621420)
                    val changedInstance = impl.changedInstance(function)
                    val rememberedPhoto = impl.rememberedValue()
                    val empty = ScopeInvalidated.Empty
                    val onPhoto = (if (changedInstance || rememberedPhoto === empty) `Scale$$ExternalSyntheticOutline0`.m(19, function, impl) else rememberedPhoto) as Function0<*>
                    impl.end(false)
                    TuplesKt.`_access$VaultAddOption`(image, photoLabel, onPhoto, composer, 0)

                    val insertDriveFile = WebSocketProtocol.getInsertDriveFile()
                    val fileLabel = ResultKt.stringResource(R.string.vault_option_file, composer)
                    impl.startReplaceableGroup(348621676)
                    val changedInstance1 = impl.changedInstance(function)
                    val rememberedFile = impl.rememberedValue()
                    val onFile = (if (changedInstance1 || rememberedFile === empty) `Scale$$ExternalSyntheticOutline0`.m(20, function, impl) else rememberedFile) as Function0<*>
                    impl.end(false)
                    TuplesKt.`_access$VaultAddOption`(insertDriveFile, fileLabel, onFile, composer, 0)

                    val stickyNote2 = TuplesKt.getStickyNote2()
                    val noteLabel = ResultKt.stringResource(R.string.vault_option_note, composer)
                    impl.startReplaceableGroup(348621931)
                    val changedInstance2 = impl.changedInstance(function)
                    val rememberedNote = impl.rememberedValue()
                    val onNote = (if (changedInstance2 || rememberedNote === empty) `Scale$$ExternalSyntheticOutline0`.m(21, function, impl) else rememberedNote) as Function0<*>
                    impl.end(false)
                    TuplesKt.`_access$VaultAddOption`(stickyNote2, noteLabel, onNote, composer, 0)

                    val key = WebSocketProtocol.getKey()
                    val passwordLabel = ResultKt.stringResource(R.string.vault_option_password, composer)
                    impl.startReplaceableGroup(348622165)
                    val changedInstance3 = impl.changedInstance(function)
                    val rememberedPassword = impl.rememberedValue()
                    val onPassword = (if (changedInstance3 || rememberedPassword === empty) `Scale$$ExternalSyntheticOutline0`.m(22, function, impl) else rememberedPassword) as Function0<*>
                    impl.end(false)
                    TuplesKt.`_access$VaultAddOption`(key, passwordLabel, onPassword, composer, 0)
                    // Closes the column node opened by startReusableNode. This end must pair with
                    // that start, or the slot table is left unbalanced.
                    impl.end(true)
                }
                return Unit
            }
            else -> {
                val scope = composerOrScope as LazyGridItemSpanScope?
                (changedOrIndex as Number).toInt()
                // onAddItem must be non-null and must return a GridItemSpan, or this throws. The
                // result is rewrapped from its packed value, so the span returned equals the span
                // produced.
                val packedValue = (function!!.invoke(scope) as GridItemSpan).packedValue
                return GridItemSpan(packedValue)
            }
        }
    }
}
