/*
 * Draws one lazy-list item per call, picking one of eight item layouts by classId: an emoji-pack
 * filter chip, a custom emoji pack row, a chat tag with avatar and remove button, a pending file
 * chip, a saved message, a message search result, a sticker pack row with divider, or a vault
 * folder chip. Every branch follows the same steps. It first folds the scope and index changes
 * into the Compose change bits and returns early when nothing changed and the composer is
 * skipping. It then reads list[i], casts the two captured values to the types that branch expects,
 * and remembers callbacks keyed on their inputs before emitting the item.
 */
package com.lanlaro.app.ui.components

import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`
import android.content.SharedPreferences
import android.net.Uri
import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.`DatePickerKt$YearPicker$1$2$1$1$2$1`
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.`SliderDefaults$Track$4$1`
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.StaticProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.BrushKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.`NodeCoordinator$drawBlock$1$1`
import androidx.compose.ui.text.font.FontWeight
import androidx.startup.StartupException
import coil.request.Gifs
import coil.size.Dimension
import coil.util._Lifecycles
import coil.util._Logs
import com.ai7talk.app.debug.R
import com.lanlaro.app.`IncomingCallActivity$onCreate$1`
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.CustomEmojiPack
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SavedMessage
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.ui.screens.`ChatListScreenKt$ChatListScreen$34$1$3$1$1$1`
import com.lanlaro.app.ui.screens.`StatusScreenKt$StatusComposer$1$1$4$1$1$1$1`
import com.lanlaro.app.ui.screens.VaultFolder
import kotlin.TuplesKt
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import okhttp3.`CertificatePinner$check$1`

/**
 * Invoked by a lazy list's item content with the item scope, the index, the composer and the
 * caller's change bits. The two Any? fields are read with different types in each branch, so a
 * caller must pair each classId with the capture types that branch casts to, or the cast throws
 * ClassCastException.
 */
class CustomEmojiTabContentLambda private constructor(
    private val classId: Int,
    private val installedPacks: List<Any?>,
    private val searchQueryDelegate: Any?,
    private val selectedPackIndexDelegate: Any?,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Fixes classId to 6. The state lands in searchQueryDelegate and the scope in
     * selectedPackIndexDelegate, which branch 6 reads as the selected-id set and the coroutine
     * scope.
     */
    constructor(list: List<Any?>, state: MutableState<*>, scope: CoroutineScope) : this(6, list, state, scope)

    /**
     * The public parameter order differs from the primary constructor's. selectedPackIndex and
     * searchQuery are swapped into place here, so callers pass them in this order.
     */
    constructor(list: List<Any?>, selectedPackIndex: Any?, searchQuery: Any?, classId: Int) :
            this(classId, list, searchQuery, selectedPackIndex)

    /**
     * Every branch casts composer to ComposerImpl, so any other Composer implementation fails with
     * ClassCastException.
     */
    override fun invoke(scope: LazyItemScope, i: Int, composer: Composer, changedBits: Int) {
        // Marks a remember slot that has never been written; the remember blocks below compare
        // rememberedValue() against it to detect the first composition.
        val empty = ScopeInvalidated.Empty
        val companion = empty
        val modifierCompanion = Modifier

        // Захваченные значения; их типы зависят от classId
        val o = searchQueryDelegate
        val o1 = selectedPackIndexDelegate
        val list = installedPacks
        val i2 = classId
        // Change-bit values: 2 means the argument is unchanged, 16 means the index is unchanged
        // and 32 means the index changed.
        val i3 = 2
        val i4 = 16
        val i5 = 32

        // Each branch handles one item kind; the else branch covers every classId other than 0 to
        // 6.
        when (i2) {
            0 -> {
                var bits = changedBits
                // Bits 16 to 64 describe the index. Only when the caller left them empty does the
                // composer get asked, setting 32 if i changed and 16 if not. This branch never
                // inspects the scope argument.
                if ((bits and 112) == 0) {
                    bits = bits or (if ((composer as ComposerImpl).changed(i)) 32 else i4)
                }
                // With changedBits = 128 and an unchanged index, bits become 144, and 144 and 721
                // is 144, so the item is skipped when the composer allows it. A set bit 1, 64 or
                // 512 forces recomposition.
                if ((bits and 721) == 144) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // The list holds CustomEmojiPack values here. An index past its end throws.
                val pack = list[i] as CustomEmojiPack
                val state = o1 as MutableIntState
                val categories = emojiCategories
                // The chip is selected only when the stored index equals this item's index and the
                // query is blank. For example, with a stored index of 2 and the query "", the chip
                // at i = 2 is selected; once the query is "ab", no chip is selected.
                val z = (state as SnapshotMutableIntStateImpl).intValue == i &&
                        ((o as MutableState<*>).value as String).isBlank()

                val f = FilterChipDefaults.Height
                val local: StaticProvidableCompositionLocal<ColorScheme> = ColorSchemeKt.LocalColorScheme
                val impl = composer as ComposerImpl
                // The selected container uses the primary color at 15% alpha, and plain primary is
                // passed as the next color.
                val l = Color.`copy_wmQWz5c$default`(impl.consume(local).primary, 0.15f)
                val primary = impl.consume(local).primary
                val colors: SelectableChipColors = FilterChipDefaults.filterChipColors_XqyqHi0(
                    impl.consume(local).secondaryContainer,
                    impl.consume(local).onSurfaceVariant,
                    l,
                    primary,
                    composer,
                    3452
                )

                // The chip gets rounded corners with a radius of 20.
                val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(20f)

                // The click callback is rebuilt only when the index state object or i changes, or
                // on first composition. Otherwise FilterChip receives the same instance across
                // recompositions.
                impl.startReplaceableGroup(1702779964)
                val z1 = impl.changed(state) or impl.changed(i)
                var o2 = impl.rememberedValue()
                if (z1 || o2 == companion) {
                    o2 = `StatusScreenKt$StatusComposer$1$1$4$1$1$1$1`(i, state, 1)
                    impl.updateRememberedValue(o2)
                }
                val function = o2 as Function0<Unit>
                // Closes the replaceable group opened for the remember block. Without this call,
                // the group structure is unbalanced for the rest of the composition.
                impl.end(false)

                // The label is a composable lambda built from the pack and stored under a fixed
                // key, so its identity stays stable between recompositions.
                ChipKt.FilterChip(
                    z,
                    function,
                    ComposableLambdaKt.composableLambda(
                        impl, -1562891460,
                        `IncomingCallActivity$onCreate$1`(20, pack)
                    ),
                    null,
                    false,
                    null,
                    null,
                    shape,
                    colors,
                    null,
                    null,
                    null,
                    impl,
                    384,
                    6,
                    2680
                )
            }

            1 -> {
                var i6: Int
                // Bits 2 and 4 describe the scope, set to 4 if the composer reports it changed and
                // 2 otherwise. They are computed only when the caller left both bits clear.
                i6 = if ((changedBits and 6) == 0) {
                    changedBits or (if ((composer as ComposerImpl).changed(scope)) 4 else i3)
                } else changedBits

                val bits = if ((changedBits and 48) == 0) {
                    i6 or (if ((composer as ComposerImpl).changed(i)) 32 else i4)
                } else i6

                // 147 masks bits 1, 2, 16 and 128. With changedBits = 128 and scope and index both
                // unchanged, bits become 130 and then 146, so the item may skip. A changed scope
                // (4) or index (32) drops out of the pattern and forces recomposition.
                if ((bits and 147) == 146) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // In this branch the list holds CustomEmojiPack values, the second capture is
                // SharedPreferences and the first is the String query state.
                val pack = list[i] as CustomEmojiPack
                val sp = o1 as SharedPreferences
                val query = o as MutableState<String>
                // The third argument is true exactly when the pack is not public. The callback
                // built from the pack, the preferences and the query state is created fresh on
                // every recomposition, with no remember.
                CustomEmojiPackRow(
                    pack,
                    false,
                    !pack.isPublic,
                    `NodeCoordinator$drawBlock$1$1`(pack, sp, query, 12),
                    `MessageComposerKt$MessageComposer$text$2`.`INSTANCE$4`,
                    composer,
                    24632
                )
            }

            2 -> {
                var i6: Int
                i6 = if ((changedBits and 6) == 0) {
                    changedBits or (if ((composer as ComposerImpl).changed(scope)) 4 else i3)
                } else changedBits

                val bits = if ((changedBits and 48) == 0) {
                    i6 or (if (!(composer as ComposerImpl).changed(i)) i4 else i5)
                } else i6

                if ((bits and 147) == 146) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // Here the list holds chat ids as strings, and the second capture is a list of
                // Chat objects that is searched linearly for the first one with a matching id.
                val s = list[i] as String
                val iterator = (o1 as List<*>).iterator()
                var o2: Any? = null
                while (true) {
                    if (!iterator.hasNext()) {
                        o2 = null
                        break
                    }
                    o2 = iterator.next()
                    if ((o2 as Chat).id == s) break
                }
                // When no chat matches the id, the branch emits nothing, so the item takes no
                // space.
                val chat = o2 as Chat?

                if (chat != null) {
                    // The row is clipped to 16-radius rounded corners before the surfaceVariant
                    // background is drawn, so the background follows the rounded shape.
                    val modifier = BlurKt.clip(
                        modifierCompanion,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16f)
                    )
                    val local: StaticProvidableCompositionLocal<ColorScheme> = ColorSchemeKt.LocalColorScheme
                    val impl = composer as ComposerImpl
                    val modifier1 = ImageKt.background_bw27NRU(
                        modifier,
                        impl.consume(local).surfaceVariant,
                        BrushKt.RectangleShape
                    )
                    val f = 4f
                    // Arguments 4, 4, 8, 4 pad every side by 4 except the third position, which
                    // gets 8.
                    val modifier2 = OffsetKt.padding_qDBjuR0(modifier1, f, f, 8f, f)

                    val vertical = Alignment.CenterVertically
                    // The row is emitted by hand: measure policy, composition locals, key hash and
                    // modifier are set on a node, and the node is closed by the end(true) call
                    // after the children.
                    val policy: RowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val compoundKeyHash = impl.compoundKeyHash
                    val map: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
                    val modifier3 = TuplesKt.materializeModifier(composer, modifier2)
                    val o3 = ComposeUiNode.Constructor

                    // Anything other than an Applier stops emission with an exception before any
                    // node is created.
                    if (impl.applier !is Applier<*>) {
                        Dimension.invalidApplier()
                        throw NullPointerException()
                    }

                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused, and the setters below update it in place.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(o3)
                    } else {
                        impl.useNode()
                    }

                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)

                    val o4 = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only for a new node or when the stored value
                    // differs, which avoids redundant updates on recomposition.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `_BOUNDARY$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, o4)
                    }

                    Updater.set_impl(composer, modifier3, ComposeUiNode.SetModifier)

                    var name: String? = chat.name
                    if (name == null) name = ""
                    // A null name becomes "", and a blank name falls back to "Chat" for the avatar
                    // only. The text label below still uses the raw name.
                    val s2 = if (name.isBlank()) "Chat" else name
                    val f1 = 22f
                    // The avatar is drawn at size 22 and receives the chat id and avatar URL
                    // alongside the display name.
                    TuplesKt.Avatar_AFY4PWA(
                        s2,
                        null,
                        f1,
                        false,
                        chat.id,
                        chat.avatarUrl,
                        false,
                        composer,
                        384,
                        74
                    )
                    OffsetKt.Spacer(SizeKt.width_3ABfNKs(modifierCompanion, 6f), composer)

                    val name1 = chat.name
                    var s3 = name1 ?: ""
                    // Names longer than 12 characters keep their first 12 and gain an ellipsis.
                    // For example, "Project Alpha Team" (18 characters) becomes "Project Alph…",
                    // while a 12-character name stays as it is.
                    if (s3.length > 12) {
                        s3 = s3.take(12).plus("…")
                    }

                    // The label uses 12sp Medium text in the onSurface color.
                    val sp = _Lifecycles.getSp(12)
                    val weight = FontWeight.Medium
                    TextKt.Text__4IGK_g(
                        s3,
                        null,
                        (composer as ComposerImpl).consume(local).onSurface,
                        sp,
                        null,
                        weight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        1,
                        0,
                        null,
                        null,
                        composer,
                        199680,
                        3072,
                        122834
                    )

                    val f2 = 4f
                    OffsetKt.Spacer(SizeKt.width_3ABfNKs(modifierCompanion, f2), composer)

                    // The remove callback is keyed on the query state object and the chat id. A
                    // recycled item slot showing a different chat therefore gets a fresh callback.
                    impl.startReplaceableGroup(1657960884)
                    val state = o as MutableState<String>
                    val z = impl.changed(state) or impl.changed(s)
                    var o5 = impl.rememberedValue()
                    if (z || o5 == companion) {
                        o5 = `ChatListScreenKt$ChatListScreen$34$1$3$1$1$1`(s, state, 1)
                        impl.updateRememberedValue(o5)
                    }
                    val function = o5 as Function0<Unit>
                    impl.end(false)

                    // The icon button is 18 in size, and its content is a shared composable from
                    // ComposableSingletons.
                    Gifs.IconButton(
                        function,
                        SizeKt.size_3ABfNKs(modifierCompanion, 18f),
                        false,
                        null,
                        null,
                        `ComposableSingletons$ForwardBottomSheetKt`.lambda_1,
                        composer,
                        196656,
                        28
                    )
                    // Closes the row node opened by startReusableNode. It must follow all the
                    // children so that the avatar, text and button end up inside the row.
                    impl.end(true)
                }
            }

            3 -> {
                var i6: Int
                i6 = if ((changedBits and 6) == 0) {
                    changedBits or (if ((composer as ComposerImpl).changed(scope)) 4 else i3)
                } else changedBits

                val bits = if ((changedBits and 48) == 0) {
                    i6 or (if ((composer as ComposerImpl).changed(i)) 32 else i4)
                } else i6

                if ((bits and 147) == 146) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // The list holds Uri values, the second capture is a Context and the first is a
                // one-argument callback.
                val uri = list[i] as Uri
                val context = o1 as Context
                val impl = composer as ComposerImpl
                // The chip's callback captures the index, so it is rebuilt whenever i changes or
                // the caller passes a new function instance.
                impl.startReplaceableGroup(-2095489)
                val function = o as Function1<Any?, Unit>
                val z = impl.changedInstance(function) or impl.changed(i)
                var o2 = impl.rememberedValue()
                if (z || o2 == companion) {
                    val function0 = `DatePickerKt$YearPicker$1$2$1$1$2$1`(i, 4, function)
                    impl.updateRememberedValue(function0)
                    o2 = function0
                }
                val function1 = o2 as Function0<Unit>
                impl.end(false)

                // The chip receives the uri, the context and the remembered callback.
                ResultKt.PendingFileChip(uri, context, function1, impl, 72)
            }

            4 -> {
                var i6: Int
                i6 = if ((changedBits and 6) == 0) {
                    changedBits or (if ((composer as ComposerImpl).changed(scope)) 4 else i3)
                } else changedBits
                if ((changedBits and 48) == 0) {
                    i6 = i6 or (if ((composer as ComposerImpl).changed(i)) 32 else i4)
                }
                if ((i6 and 147) == 146) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                val o2 = list[i]
                val i7 = i6 and 14
                // The list holds SavedMessage values. The second capture is a one-argument
                // callback and the first a two-argument one; each gets its own remembered wrapper.
                val message = o2 as SavedMessage
                val impl = composer as ComposerImpl

                // Both wrappers are keyed on the function instance and the message, so replacing
                // either one rebuilds only the matching callback.
                impl.startReplaceableGroup(-1501534176)
                val function = o1 as Function1<Any?, Unit>
                val z = impl.changedInstance(function) or impl.changed(message)
                var o3 = impl.rememberedValue()
                if (z || o3 == companion) {
                    val function0 = `MessageBubbleKt$ReplyQuote$1$1`(function, 22, message)
                    impl.updateRememberedValue(function0)
                    o3 = function0
                }
                val function1 = o3 as Function0<Unit>
                impl.end(false)

                impl.startReplaceableGroup(-1501533737)
                val function2 = o as Function2<Any?, Any?, Unit>
                val z1 = impl.changedInstance(function2) or impl.changed(message)
                var o4 = impl.rememberedValue()
                if (z1 || o4 == companion) {
                    val function0 = `MessageBubbleKt$ReplyQuote$1$1`(function2, 23, message)
                    impl.updateRememberedValue(function0)
                    o4 = function0
                }
                val function0Sav = o4 as Function0<Unit>
                impl.end(false)

                // The saved-message item receives both remembered callbacks.
                _Logs.`_access$SavedMessageItem`(message, function1, function0Sav, impl, (i7 shr 3) and 14)
            }

            5 -> {
                var i6: Int
                i6 = if ((changedBits and 6) == 0) {
                    changedBits or (if ((composer as ComposerImpl).changed(scope)) 4 else i3)
                } else changedBits
                if ((changedBits and 48) == 0) {
                    i6 = i6 or (if ((composer as ComposerImpl).changed(i)) 32 else i4)
                }
                if ((i6 and 147) == 146) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                val o2 = list[i]
                val i7 = i6 and 14
                val message = o2 as Message
                // In this branch the second capture is a String that is passed straight to the
                // search item along with the message.
                val s = o1 as String
                val impl = composer as ComposerImpl

                // The callback is rebuilt when the function instance or the message changes, so it
                // always wraps the message currently shown at this index.
                impl.startReplaceableGroup(-346104954)
                val function = o as Function2<Any?, Any?, Unit>
                val z = impl.changedInstance(function) or impl.changed(message)
                var o3 = impl.rememberedValue()
                if (z || o3 == companion) {
                    val function0 = `MessageBubbleKt$ReplyQuote$1$1`(function, 25, message)
                    impl.updateRememberedValue(function0)
                    o3 = function0
                }
                val function1 = o3 as Function0<Unit>
                impl.end(false)

                ResultKt.`_access$MessageSearchItem`(message, s, function1, impl, (i7 shr 3) and 14, 0)
            }

            6 -> {
                var i6: Int
                i6 = if ((changedBits and 6) == 0) {
                    changedBits or (if ((composer as ComposerImpl).changed(scope)) 4 else i3)
                } else changedBits

                val bits = if ((changedBits and 48) == 0) {
                    i6 or (if ((composer as ComposerImpl).changed(i)) 32 else i4)
                } else i6

                if ((bits and 147) == 146) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                val pack = list[i] as StickerPack
                // The first capture is a state holding a set of pack ids; an item counts as
                // selected when its id is in the current set.
                val state: State<Set<*>> = o as MutableState<Set<*>>
                // The toggle callback gets the pack, the coroutine scope and the id-set state.
                // Reading state.value here makes this item recompose whenever the set changes.
                Gifs.`_access$StickerPackItem`(
                    pack,
                    (state.value).contains(pack.id),
                    `CertificatePinner$check$1`(
                        pack, o1 as CoroutineScope, state, 22
                    ),
                    composer,
                    8
                )

                val local: StaticProvidableCompositionLocal<ColorScheme> = ColorSchemeKt.LocalColorScheme
                // The divider uses the outline color at 20% alpha.
                val l = Color.`copy_wmQWz5c$default`((composer as ComposerImpl).consume(local).outline, 0.2f)

                // An inset of 66 on the first padding side only, so the divider starts past the
                // item's leading content. The default mask 14 leaves the other three sides at
                // their defaults.
                val modifier = OffsetKt.`padding_qDBjuR0$default`(modifierCompanion, 66f, 0f, 0f, 0f, 14)
                val f = 0f
                // The thickness argument is 0, and the default mask 2 makes that argument fall
                // back to the divider's default.
                Dimension.HorizontalDivider_9IZ8Weo(modifier, f, l, composer, 6, 2)
            }

            else -> {
                var i6: Int
                i6 = if ((changedBits and 6) == 0) {
                    changedBits or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else changedBits

                val bits = if ((changedBits and 48) == 0) {
                    i6 or (if ((composer as ComposerImpl).changed(i)) 32 else i4)
                } else i6

                if ((bits and 147) == 146) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // The list holds VaultFolder values, and the selection flag uses reference
                // equality with the second capture. A null capture leaves every chip unselected.
                val folder = list[i] as VaultFolder
                val z = folder === o1 as VaultFolder?

                val s: String
                val impl: ComposerImpl

                // The label is chosen by the enum's ordinal: 0 to 4 map to the all, photos,
                // documents, passwords and notes strings. Each lookup uses its own group key.
                when (folder.ordinal) {
                    0 -> {
                        impl = composer as ComposerImpl
                        s = `Scale$$ExternalSyntheticOutline0`.m(impl, 452350707, R.string.vault_tab_all, impl, false)
                    }

                    1 -> {
                        impl = composer as ComposerImpl
                        s = `Scale$$ExternalSyntheticOutline0`.m(impl, 452350788, R.string.vault_tab_photos, impl, false)
                    }

                    2 -> {
                        impl = composer as ComposerImpl
                        s = `Scale$$ExternalSyntheticOutline0`.m(impl, 452350875, R.string.vault_tab_documents, impl, false)
                    }

                    3 -> {
                        impl = composer as ComposerImpl
                        s = `Scale$$ExternalSyntheticOutline0`.m(impl, 452350965, R.string.vault_tab_passwords, impl, false)
                    }

                    4 -> {
                        impl = composer as ComposerImpl
                        s = `Scale$$ExternalSyntheticOutline0`.m(impl, 452351051, R.string.vault_tab_notes, impl, false)
                    }

                    else -> {
                        // Any other ordinal opens and closes an empty group so the group stack
                        // stays balanced, then throws StartupException.
                        val implExc = composer as ComposerImpl
                        implExc.startReplaceableGroup(452325035)
                        implExc.end(false)
                        throw StartupException()
                    }
                }

                // The click callback wraps the one-argument function with this folder and is
                // rebuilt when either changes.
                impl.startReplaceableGroup(348611720)
                val function = o as Function1<Any?, Unit>
                val z1 = impl.changedInstance(function) or impl.changed(folder)
                var o2 = impl.rememberedValue()
                if (z1 || o2 == companion) {
                    val function0 = `MessageBubbleKt$ReplyQuote$1$1`(function, 29, folder)
                    impl.updateRememberedValue(function0)
                    o2 = function0
                }
                val function0Sav = o2 as Function0<Unit>
                impl.end(false)

                // The label lambda is built from the resolved text and the selection flag.
                val impl1: ComposableLambdaImpl = ComposableLambdaKt.composableLambda(
                    impl, 2024298834,
                    `SliderDefaults$Track$4$1`(s, z, 3)
                )

                val f = FilterChipDefaults.Height
                val local: StaticProvidableCompositionLocal<ColorScheme> = ColorSchemeKt.LocalColorScheme
                // A selected vault chip uses a primary container with an onPrimary label, unlike
                // the translucent primary used in branch 0.
                val primary = impl.consume(local).primary
                val onPrimary = impl.consume(local).onPrimary
                val colors: SelectableChipColors = FilterChipDefaults.filterChipColors_XqyqHi0(
                    impl.consume(local).secondaryContainer,
                    impl.consume(local).onSurfaceVariant,
                    primary,
                    onPrimary,
                    impl,
                    3452
                )

                val l = Color.Transparent
                // The border call receives the selection flag and transparent colors for both
                // states, so neither state shows a visible outline. The shape argument is null, so
                // the chip keeps its default shape.
                ChipKt.FilterChip(
                    z,
                    function0Sav,
                    impl1,
                    null,
                    false,
                    null,
                    null,
                    null,
                    colors,
                    null,
                    FilterChipDefaults.filterChipBorder__7El2pE(
                        true, z, l, l, impl, 240
                    ),
                    null,
                    impl,
                    384,
                    0,
                    2808
                )
            }
        }
    }
}
