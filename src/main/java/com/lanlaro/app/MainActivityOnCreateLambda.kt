/*
 * Draws one of several small Compose UI fragments, all driven by one MutableState the instance
 * captures: dialog text buttons, a character counter, play/pause and password icons, hint and
 * confirmation text, encryption rows, and a column holding a text field. classId is fixed at
 * construction and picks the fragment. Compose calls invoke with a Composer and a changed mask.
 * Each branch first honours the skip check, then either reads the state value cast to the type it
 * expects (String, Boolean or Session) or builds a click callback remembered against the state
 * object. Button callbacks are cached inside a replaceable group with a fixed key and rebuilt only
 * when the state object changes or the slot is still empty. The class also constructs itself with
 * classId 24 to supply the icon shown inside the classId 25 button.
 */
package com.lanlaro.app

import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`
import androidx.collection.ArraySetKt
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import coil.ImageLoaders
import coil.`ImageLoaders$$ExternalSyntheticOutline0`
import coil.request.Gifs
import coil.size.Dimension
import coil.size.`_Sizes$$ExternalSyntheticOutline0`
import coil.util._Lifecycles
import coil.util._Logs
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Session
import com.lanlaro.app.ui.components.`ComposableSingletons$MessageComposerKt`
import com.lanlaro.app.ui.components.MessageComposerKt
import com.lanlaro.app.ui.screens.ChatScreenKt
import com.lanlaro.app.ui.screens.`ComposableSingletons$AccountSecurityScreenKt`
import com.lanlaro.app.ui.screens.`ComposableSingletons$CallLinksScreenKt`
import com.lanlaro.app.ui.screens.`ComposableSingletons$ChannelInfoScreenKt`
import com.lanlaro.app.ui.screens.`ComposableSingletons$ChatListScreenKt`
import com.lanlaro.app.ui.screens.`ComposableSingletons$ChatScreenKt`
import com.lanlaro.app.ui.screens.`ComposableSingletons$DevicesScreenKt`
import com.lanlaro.app.ui.screens.`ComposableSingletons$EncryptionScreenKt`
import com.lanlaro.app.ui.screens.`ComposableSingletons$GroupInfoScreenKt`
import com.lanlaro.app.ui.theme.ColorKt
import kotlin.ResultKt
import kotlin.TuplesKt
import okhttp3.internal.ws.WebSocketProtocol

// Several composable lambdas that capture one MutableState, selected by classId.
class MainActivityOnCreateLambda(
    @JvmField val showStorageDegradedDialog: MutableState<Any?>,
    @JvmField val classId: Int,
) : (Composer, Int) -> Unit {
    /**
     * Entry point Compose calls for each (re)composition. It switches on classId: 0 delegates to
     * invokeMainActivityDialog, which runs its own skip check, and 1 through 28 each run the check
     * inline. Any other id, including negative ones, falls into the else branch, so an unexpected
     * classId still renders a group-info button instead of failing.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Sentinel that rememberedValue returns when nothing is stored in the current slot yet.
        // Comparing against it by identity detects the first composition of a group.
        val empty = ScopeInvalidated.Empty
        // The Modifier companion is the empty starting chain for every size and padding modifier
        // built below.
        val modifier = Modifier
        // Read once so every branch reads, and keys its cached callbacks off, the same
        // MutableState instance.
        val state = showStorageDegradedDialog
        when (classId) {
        // Same caching pattern as the other text-button branches, kept in a separate method with
        // its own group key and label lambda.
        0 -> invokeMainActivityDialog(composer, changed)
        1 -> {
            // The changed mask reports whether arguments changed. When masking with 0xB yields 2,
            // no change was reported and the call is not forced, so if the composer is also
            // skipping, the previous output is reused. The check comes before any state read, so a
            // skipped call reads nothing.
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    // skipToGroupEnd moves the composer past this lambda's group. Returning is
                    // only valid together with this call, because the composer's slot position
                    // must stay consistent.
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Character counter. The state must hold a String, and any other type throws
            // ClassCastException. A 42-character value shows "42/300". This branch only displays
            // the limit; it does not trim the value.
            val s = "${(state.value as String).length}/300"
            // The colour is read from the current Material colour scheme through its composition
            // local, so the counter follows theme changes.
            val local = ColorSchemeKt.LocalColorScheme
            // Counter text at 11sp in the scheme's onSurfaceVariant colour. Every other styling
            // argument is left null or zero.
            TextKt.Text__4IGK_g(
                s, null, composer.consume(local).onSurfaceVariant,
                _Lifecycles.getSp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3072, 0, 131058,
            )
        }
        2 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // A replaceable group with a fixed key gives the remembered callback a stable slot
            // across recompositions. It must be closed by endReplaceableGroup before the button is
            // emitted.
            composer.startReplaceableGroup(-628465178)
            // Compares the state object, not its current value, with the one recorded last pass. A
            // new value in the same MutableState therefore keeps the cached callback, and only a
            // different state instance triggers a rebuild.
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            // Reuses the remembered callback unless the state object changed or the slot is still
            // Empty. Otherwise a new one is built from the state, a branch-specific number and the
            // composer. Either way the result is cast to a no-argument Function0, so the
            // remembered value must have that type.
            val onClick = (if (stateChanged || remembered === empty)
                `Scale$$ExternalSyntheticOutline0`.m_2(state, 18, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            // Text button whose label is a prebuilt composable lambda from the message composer
            // singletons. Only onClick and the label are supplied; the other parameters are null
            // or false.
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$MessageComposerKt`.lambda_5, composer, 805306368, 510,
            )
        }
        // Same as classId 2 but with its own group key, builder number and label lambda.
        3 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-628463179)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `Scale$$ExternalSyntheticOutline0`.m_2(state, 20, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$MessageComposerKt`.lambda_7, composer, 805306368, 510,
            )
        }
        // Play/pause icon. The state must hold a Boolean.
        4 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            val triggers = MessageComposerKt.INLINE_TRIGGERS
            // true shows the pause icon described as "Pause"; false shows the play arrow described
            // as "Play". The description switches with the icon, so accessibility text matches
            // what is drawn.
            val flag = state.value as Boolean
            // The icon is fixed at 24 dp. The tint argument is 0L.
            IconKt.Icon_ww6aTOc(
                if (flag) ResultKt.getPause() else ImageLoaders.getPlayArrow(),
                if (flag) "Pause" else "Play",
                SizeKt.size_3ABfNKs(modifier, 24f), 0L, composer, 384, 8,
            )
        }
        // Amount hint. The state must hold a Boolean; a non-Boolean value throws
        // ClassCastException.
        5 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // true selects the sats hint string resource and false the xmr hint, resolved through
            // the composer's stringResource.
            val resId = if (state.value as Boolean) {
                R.string.payment_amount_sats_hint
            } else {
                R.string.payment_amount_xmr_hint
            }
            TextKt.Text__4IGK_g(
                ResultKt.stringResource(resId, composer), null, 0L, 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
            )
        }
        // Branches 6 to 11 build their callbacks with a different builder than 2 and 3, but the
        // remember-or-rebuild rule is the same.
        6 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Fixed group key for this branch's remembered callback slot.
            composer.startReplaceableGroup(1269414440)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m(state, 9, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            // Label comes from the account security screen singletons.
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$AccountSecurityScreenKt`.lambda_8, composer, 805306368, 510,
            )
        }
        // Call-links dialog button. The caching rule is unchanged; builder number 13 distinguishes
        // its callback.
        7 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(39124431)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m(state, 13, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            // Label lambda from the call-links screen singletons.
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$CallLinksScreenKt`.lambda_5, composer, 805306368, 510,
            )
        }
        // Branches 8 to 11 all take labels from the channel info screen singletons, each with a
        // distinct lambda, group key and builder number.
        8 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Group keys differ per branch, so each branch's cached callback lives under its own
            // key.
            composer.startReplaceableGroup(891868300)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m(state, 17, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChannelInfoScreenKt`.lambda_17, composer, 805306368, 510,
            )
        }
        // Channel info button built with number 20 and labelled by lambda_20.
        9 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(891870312)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m(state, 20, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChannelInfoScreenKt`.lambda_20, composer, 805306368, 510,
            )
        }
        // Channel info button built with number 22.
        10 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(891871700)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m(state, 22, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChannelInfoScreenKt`.lambda_24, composer, 805306368, 510,
            )
        }
        // Channel info button built with number 24.
        11 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(891873251)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m(state, 24, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChannelInfoScreenKt`.lambda_28, composer, 805306368, 510,
            )
        }
        // Conditional icon button tied to a String state.
        12 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Draws nothing while the string is empty. The length check runs after the skip test
            // but before the group starts, so the remembered slot only exists while there is text.
            // When the string becomes non-empty, the group is inserted fresh and the callback is
            // built again.
            if ((state.value as String).length <= 0) return
            composer.startReplaceableGroup(891860273)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            // Built with the m_2 builder of the same helper as branches 6 to 11.
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m_2(state, 4, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            // A 32 dp icon button instead of a text button. Its content is a prebuilt icon lambda
            // from the channel info singletons.
            Gifs.IconButton(
                onClick, SizeKt.size_3ABfNKs(modifier, 32f), false, null, null,
                `ComposableSingletons$ChannelInfoScreenKt`.lambda_9, composer, 196656, 28,
            )
        }
        // Channel info text button built with number 7.
        13 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(891866871)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m_2(state, 7, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChannelInfoScreenKt`.lambda_14, composer, 805306368, 510,
            )
        }
        // Branches 14 to 17 take their labels from the chat list screen singletons, each with its
        // own group key and builder number.
        14 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Negative group keys are as valid as positive ones; the key only has to stay the same
            // for this call site.
            composer.startReplaceableGroup(-1130078526)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m_2(state, 11, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChatListScreenKt`.lambda_66, composer, 805306368, 510,
            )
        }
        // Chat list button built with number 14 and labelled by lambda_62.
        15 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1130079915)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m_2(state, 14, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChatListScreenKt`.lambda_62, composer, 805306368, 510,
            )
        }
        // Chat list button built with number 21.
        16 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1130099700)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m_2(state, 21, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChatListScreenKt`.lambda_31, composer, 805306368, 510,
            )
        }
        // Chat list button built with number 23.
        17 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1130098354)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m_2(state, 23, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChatListScreenKt`.lambda_37, composer, 805306368, 510,
            )
        }
        // Chat screen button. From here on, callbacks come from the ImageLoaders-prefixed builder.
        18 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-2042382)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 7, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$ChatScreenKt`.lambda_42, composer, 805306368, 510,
            )
        }
        // Column with a message, a warning and a text field, emitted as a layout node step by
        // step. The sequence is: open the node, set measure policy, locals, key hash and modifier,
        // emit the children, then end the node. It must be kept in this order, because the
        // children attach to the node opened here.
        19 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Column layout node emitted by hand
            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            // The key hash and the current locals are captured before the node opens so they can
            // be written onto it.
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            // Resolves the modifier chain against this composer before it is stored on the node.
            val materialized = TuplesKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Constructor
            // The layout node needs an Applier. If the composer's applier is not one,
            // invalidApplier is called before continuing.
            if (composer.applier !is Applier<*>) {
                Dimension.invalidApplier()
            }
            // On first composition (inserting), a new UI node is created from the constructor. On
            // later passes, the existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Measure policy and resolved locals are written through Updater onto the current node
            // on every pass.
            Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is written only when inserting or when the remembered hash
            // differs, so an unchanged node is not rewritten.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `_BOUNDARY$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            // The modifier is the last node property written before the children are emitted.
            Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
            // Children in order: body message, 8 dp gap, warning in the scheme's error colour at
            // bodySmall, 12 dp gap, then the text field.
            TextKt.Text__4IGK_g(
                ResultKt.stringResource(R.string.dm_aes_dialog_message, composer), null, 0L, 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
            )
            OffsetKt.Spacer(SizeKt.size_3ABfNKs(modifier, 8f), composer)
            val warning = ResultKt.stringResource(R.string.dm_aes_dialog_warning, composer)
            TextKt.Text__4IGK_g(
                warning, null, composer.consume(ColorSchemeKt.LocalColorScheme).error, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer.consume(TypographyKt.LocalTypography).bodySmall, composer, 0, 0, 65530,
            )
            OffsetKt.Spacer(SizeKt.size_3ABfNKs(modifier, 12f), composer)
            val placementSpec = ChatScreenKt.PhaseDPlacementSpec
            // The text field shows the state, which must be a String.
            val value = state.value as String
            composer.startReplaceableGroup(-2042998)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            // The change callback is remembered with the same rule as the click callbacks but cast
            // to Function1 taking the new String.
            val onValueChange = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m(state, 20, composer) else remembered) as Function1<String, Unit>
            composer.endReplaceableGroup()
            // Outlined text field whose value and change callback come from the state. A prebuilt
            // chat screen lambda fills one of its composable slots, and one later boolean argument
            // is true.
            OutlinedTextFieldKt.OutlinedTextField(
                value, onValueChange, null, false, false, null,
                `ComposableSingletons$ChatScreenKt`.lambda_44, null, null, null, null, null, null, false,
                null, null, null, true, 0, 0, null, null, null, composer, 1572864, 12582912, 0, 8257468,
            )
            // Closes the node opened by startReusableNode. Every child emitted above belongs to
            // it, and anything emitted after this call would be a sibling.
            composer.endNode()
        }
        // Devices screen button built with number 12.
        20 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1302032012)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 12, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$DevicesScreenKt`.lambda_4, composer, 805306368, 510,
            )
        }
        // Session termination prompt.
        21 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // The state must hold a Session. A null value throws NullPointerException at the !!
            // before any text is drawn.
            val session = state.value as Session?
            val s = session!!.deviceName
            // deviceName is passed as the single format argument of confirm_terminate_session. For
            // example, a device named "Pixel" is inserted where that string places its argument.
            TextKt.Text__4IGK_g(
                ResultKt.stringResource(R.string.confirm_terminate_session, arrayOf<Any?>(s), composer), null,
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                131070,
            )
        }
        // Devices screen button built with number 14 and labelled by lambda_7.
        22 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1302031118)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 14, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$DevicesScreenKt`.lambda_7, composer, 805306368, 510,
            )
        }
        // Two encryption rows separated by a divider. The first row never reads the state; only
        // the second gets a remembered click callback.
        23 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            val vpnKey = WebSocketProtocol.getVpnKey()
            val local = ColorSchemeKt.LocalColorScheme
            // First row: vpnKey icon, primary colour, title and description strings, and null in
            // the last two positions, where the second row passes its callback and a trailing
            // lambda.
            ImageLoaders.`_access$EncryptionRow_OadGlvw`(
                0,
                48,
                composer.consume(local).primary,
                composer,
                vpnKey,
                ResultKt.stringResource(R.string.encryption_keys_title, composer),
                ResultKt.stringResource(R.string.encryption_keys_desc, composer),
                null,
                null,
            )
            // The divider uses the outline colour at 30% alpha. The padding modifier's first value
            // is 66 dp and the rest are zero.
            val dividerColor = Color.`copy_wmQWz5c$default`(composer.consume(local).outline, 0.3f)
            Dimension.HorizontalDivider_9IZ8Weo(
                OffsetKt.`padding_qDBjuR0$default`(modifier, 66f, 0f, 0f, 0f, 14),
                0f,
                dividerColor,
                composer,
                6,
                2,
            )
            // The export row uses the fixed Purple colour and the save icon, unlike the first
            // row's theme colour.
            val saveAlt = _Logs.getSaveAlt()
            val purple = ColorKt.Purple
            val title = ResultKt.stringResource(R.string.encryption_export_keys, composer)
            val description = ResultKt.stringResource(R.string.encryption_export_keys_desc, composer)
            // The callback for the export row is remembered under this group key and rebuilt only
            // when the state object changes.
            composer.startReplaceableGroup(-1515423951)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 15, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            // Second row: the same row function, now with the remembered onClick and a prebuilt
            // trailing lambda from the encryption screen singletons.
            ImageLoaders.`_access$EncryptionRow_OadGlvw`(
                196656,
                0,
                purple,
                composer,
                saveAlt,
                title,
                description,
                onClick,
                `ComposableSingletons$EncryptionScreenKt`.lambda_2,
            )
        }
        // Password visibility icon. This branch is also the content of the classId 25 button.
        24 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // The state must hold a Boolean. true shows the visibility-off icon and false shows
            // visibility, at 20 dp with a localised content description.
            val flag = state.value as Boolean
            IconKt.Icon_ww6aTOc(
                if (flag) _Logs.getVisibilityOff() else _Lifecycles.getVisibility(),
                ResultKt.stringResource(R.string.content_desc_toggle_password, composer),
                SizeKt.size_3ABfNKs(modifier, 20f), 0L, composer, 384, 8,
            )
        }
        // Icon button that toggles against the same state its icon reads.
        25 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1515420451)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 17, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            // The content is a new MainActivityOnCreateLambda with classId 24 over the same state.
            // composableLambda wraps it under a fixed key, so the icon can be recomposed as its
            // own scope when the Boolean changes.
            Gifs.IconButton(
                onClick, null, false, null, null,
                composableLambda(
                    composer,
                    -324495479,
                    MainActivityOnCreateLambda(state, 24),
                ),
                composer, 196608, 30,
            )
        }
        // Branches 26 to 28 and else take their labels from the group info screen singletons.
        26 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Fixed key for the group info button's callback slot.
            composer.startReplaceableGroup(-1144800361)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 24, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$GroupInfoScreenKt`.lambda_42, composer, 805306368, 510,
            )
        }
        // Group info button built with number 26 and labelled by lambda_45.
        27 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1144797852)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 26, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$GroupInfoScreenKt`.lambda_45, composer, 805306368, 510,
            )
        }
        // Group info button built with number 28.
        28 -> {
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1144796405)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_2(state, 28, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$GroupInfoScreenKt`.lambda_48, composer, 805306368, 510,
            )
        }
        else -> {
            // Fallback for every unlisted classId. It uses the m_3 builder with number 1 and label
            // lambda_51.
            if ((changed and 0xB) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            composer.startReplaceableGroup(-1144794935)
            val stateChanged = composer.changed(state)
            val remembered = composer.rememberedValue()
            val onClick = (if (stateChanged || remembered === empty)
                `ImageLoaders$$ExternalSyntheticOutline0`.m_3(state, 1, composer) else remembered) as Function0<Unit>
            composer.endReplaceableGroup()
            ArraySetKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$GroupInfoScreenKt`.lambda_51, composer, 805306368, 510,
            )
        }
        }
    }

    /**
     * Body of classId 0: a text button whose callback is remembered against
     * showStorageDegradedDialog under its own group key and whose label comes from the main
     * activity singletons.
     */
    private fun invokeMainActivityDialog(composer: Composer, changed: Int) {
        if ((changed and 0xB) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // The group must be opened before rememberedValue so the callback reads the slot belonging
        // to this group.
        composer.startReplaceableGroup(-475610215)
        val state = showStorageDegradedDialog
        val stateChanged = composer.changed(state)
        val remembered = composer.rememberedValue()
        // Same rule as the other branches: rebuild when the state object changed or the slot is
        // still Empty, otherwise reuse the cached Function0.
        val onClick = (if (stateChanged || remembered === ScopeInvalidated.Empty)
            `Scale$$ExternalSyntheticOutline0`.m_2(state, 3, composer) else remembered) as Function0<Unit>
        composer.endReplaceableGroup()
        // Only onClick and the label lambda are supplied to the button; the remaining parameters
        // are null or false.
        ArraySetKt.TextButton(
            onClick, null, false, null, null, null, null, null, null,
            `ComposableSingletons$MainActivityKt`.lambda_1, composer, 805306368, 510,
        )
    }
}
