/*
 * Draws the body of the topics list screen inside the padding its parent supplies, choosing one of
 * four layouts from the loaded state. A spinner shows only while loading with no topics yet, an
 * empty-state message (plus a create button for admins) shows when there are none, and otherwise a
 * column holds an optional search field above either a no-results message or a lazy list of rows.
 * Every layout node is emitted by the same sequence of starting or reusing a node, then setting
 * its measure policy, composition locals, key hash and modifier, and closing it afterwards. The
 * row list gets every callback and shared state holder, so the actions live in that list's
 * builder.
 */
package com.lanlaro.app.ui.screens

import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`
import androidx.collection.ArraySetKt
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import coil.size.Dimension
import coil.size.`_Sizes$$ExternalSyntheticOutline0`
import coil.util._Lifecycles
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.TopicsState
import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.text.StringsKt__StringsKt

/**
 * Holds what the screen body needs: the loaded state, the already filtered and ordered topics, the
 * admin flag, the selection, and the mutable holders for search text and open dialogs or menus,
 * which are shared with the enclosing screen rather than owned here.
 */
class `TopicsListScreenKt$TopicsListScreen$3`(
    val topicsState: TopicsState,
    val isAdmin: Boolean,
    val showCreateSheet: MutableState<Boolean>,
    val searchQuery: MutableState<String>,
    val sortedTopics: List<*>,
    val selectedTopicId: String?,
    val onSelectTopic: (String) -> Unit,
    val onNavigateToChat: (String) -> Unit,
    val mutedTopicIds: Set<*>,
    val contextMenuTopicId: MutableState<String?>,
    val onPinTopic: (String, Boolean) -> Unit,
    val onCloseTopic: (String, Boolean) -> Unit,
    val onMuteTopic: (String, Boolean) -> Unit,
    val muteTopicId: MutableState<String?>,
    val onHideTopic: (String, Boolean) -> Unit,
    val deleteConfirmTopicId: MutableState<String?>,
) : Function3<PaddingValues, Composer?, Int, Unit> {
    override fun invoke(
        padding: PaddingValues,
        composer: Composer?,
        changed: Int,
    ) {
        // The cast throws if the composer is null or is another implementation, so this body must
        // run inside a normal composition.
        val composerImpl = composer as ComposerImpl
        var dirty = changed
        // When the caller has not already settled the padding's state (the bits under mask 14 are
        // zero), the composer is asked and 4 (changed) or 2 (unchanged) is recorded in those bits.
        if ((dirty and 14) == 0) dirty = dirty or if (composerImpl.changed(padding)) 4 else 2
        // Skipping needs both the masked flags to equal exactly 18 and the composer to allow it;
        // for example changed 16 with unchanged padding gives dirty 18 and skips, while changed 0
        // gives dirty 2 and the body runs again.
        if ((dirty and 91) == 18 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            // Root box filling the area inside the scaffold padding
            val fillMaxSize = SizeKt.FillWholeMaxSize
            // The padding must be applied to the root so no layout below ends up under the
            // scaffold's bars.
            val boxModifier = OffsetKt.padding(fillMaxSize, padding)
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash = composerImpl.compoundKeyHash
            val boxLocals = composerImpl.currentCompositionLocalScope()
            val boxMaterialized = TuplesKt.materializeModifier(composer, boxModifier)
            val constructor = ComposeUiNode.Constructor
            // Read once and reused by every node emitted below, since all of them share the same
            // applier.
            val hasApplier = composerImpl.applier is Applier<*>
            if (!hasApplier) {
                Dimension.invalidApplier()
            }
            // A fresh node is created only on first insertion; on later passes the existing node
            // is reused and only its properties are written again.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(composer, boxLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when the stored value differs, which
            // avoids rewriting an unchanged node.
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                `_BOUNDARY$$ExternalSyntheticOutline0`.m(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater.set_impl(composer, boxMaterialized, setModifier)
            val boxScope = BoxScopeInstance
            val isLoading = topicsState.isLoading
            val center = Alignment.Center
            val topics = topicsState.topics
            // Loading with topics already present does not reach this branch, so a refresh keeps
            // the current list on screen rather than replacing it with a spinner.
            if (isLoading && topics.isEmpty()) {
                // Spinner while nothing has been loaded yet
                composerImpl.startReplaceableGroup(935580098)
                // Centred in the root box through its box scope and tinted with the shared accent
                // colour.
                ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                    with(boxScope) { Modifier.align(center) },
                    AccentOrange,
                    0f,
                    0L,
                    0,
                    composer,
                    48,
                    28,
                )
                composerImpl.end(false)
            } else {
                val noTopics = topics.isEmpty()
                val empty = ScopeInvalidated.Empty
                // Reached only when loading has finished (or never started) with no topics at all.
                if (noTopics) {
                    // Empty state, with a create button for admins
                    composerImpl.startReplaceableGroup(935580320)
                    // Aligning the column to the centre of the box places the message in the
                    // middle of the screen.
                    val columnModifier = with(boxScope) { Modifier.align(center) }
                    val columnPolicy =
                        ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
                    val columnKeyHash = composerImpl.compoundKeyHash
                    val columnLocals = composerImpl.currentCompositionLocalScope()
                    val columnMaterialized = TuplesKt.materializeModifier(composer, columnModifier)
                    if (!hasApplier) {
                        Dimension.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        `_BOUNDARY$$ExternalSyntheticOutline0`.m(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // The message text is read from string resources and coloured with the theme's
                    // onSurfaceVariant at 15 sp.
                    val noTopicsText = ResultKt.stringResource(R.string.topics_no_topics, composer)
                    val localColorScheme = ColorSchemeKt.LocalColorScheme
                    TextKt.Text__4IGK_g(
                        noTopicsText,
                        null,
                        (composerImpl.consume(localColorScheme) as ColorScheme).onSurfaceVariant,
                        _Lifecycles.getSp(15),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        0,
                        131058,
                    )
                    // This group is opened even for non-admins so the slot layout stays the same
                    // whichever way the admin check goes.
                    composerImpl.startReplaceableGroup(935580754)
                    if (isAdmin) {
                        // Spacer of 12 dp between the message and the create button.
                        OffsetKt.Spacer(SizeKt.height_3ABfNKs(Modifier, 12f), composer)
                        composerImpl.startReplaceableGroup(1074553914)
                        // The click handler is rebuilt only when the state holder for the create
                        // sheet changes or nothing has been remembered yet, so recomposition keeps
                        // one stable handler.
                        val sheetChanged = composerImpl.changed(showCreateSheet)
                        val remembered = composerImpl.rememberedValue()
                        val onCreateClick =
                            (
                                if (sheetChanged || remembered === empty) {
                                    `_Sizes$$ExternalSyntheticOutline0`.m_4(showCreateSheet, 22, composerImpl)
                                } else {
                                    remembered
                                }
                            ) as Function0<*>
                        composerImpl.end(false)
                        // The button's content is the shared lambda_3 from this screen's
                        // singletons.
                        ArraySetKt.TextButton(
                            onCreateClick,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            `ComposableSingletons$TopicsListScreenKt`.lambda_3,
                            composer,
                            805306368,
                            510,
                        )
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false)
                } else {
                    // Topic list column
                    composerImpl.startReplaceableGroup(935581170)
                    // The list column fills the padded area and stacks from the top, so the search
                    // field sits above the rows.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composerImpl.compoundKeyHash
                    val columnLocals = composerImpl.currentCompositionLocalScope()
                    val columnMaterialized = TuplesKt.materializeModifier(composer, fillMaxSize)
                    if (!hasApplier) {
                        Dimension.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        `_BOUNDARY$$ExternalSyntheticOutline0`.m(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // ── Search bar (shown when 2+ topics) ──────────────────────
                    composerImpl.startReplaceableGroup(-469026679)
                    // With 0 or 1 topics no search field is drawn; with 2 or more it appears, e.g.
                    // a chat holding 3 topics shows it.
                    if (topics.size >= 2) {
                        // Reading the state value here subscribes this body, so each typed
                        // character recomposes it.
                        val query = searchQuery.value
                        val fullWidth = SizeKt.fillMaxWidth(Modifier, 1.0f)
                        val fieldModifier = OffsetKt.padding_VpY3zN4(fullWidth, 12f, 8f)
                        val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12f)
                        val accent = AccentOrange
                        val localColorScheme = ColorSchemeKt.LocalColorScheme
                        // The field colours combine the theme's onSurface and outline with the
                        // fixed AccentOrange.
                        val outline = (composerImpl.consume(localColorScheme) as ColorScheme).outline
                        val colors =
                            OutlinedTextFieldDefaults.colors_0hiis_0(
                                (composerImpl.consume(localColorScheme) as ColorScheme).onSurface,
                                (composerImpl.consume(localColorScheme) as ColorScheme).onSurface,
                                0L,
                                0L,
                                accent,
                                accent,
                                outline,
                                0L,
                                0L,
                                composer,
                                2147477244,
                            )
                        composerImpl.startReplaceableGroup(1074554505)
                        // The change handler is rebuilt only when a different state holder is
                        // passed or on first composition, keeping it stable across keystrokes.
                        val queryChanged = composerImpl.changed(searchQuery)
                        var remembered = composerImpl.rememberedValue()
                        if (queryChanged || remembered === empty) {
                            remembered = `StatusScreenKt$StatusScreen$4$1`(searchQuery, 9)
                            composerImpl.updateRememberedValue(remembered)
                        }
                        val onValueChange = remembered as Function1<*, *>
                        composerImpl.end(false)
                        // The field is given the current text, the remembered handler, 12 dp
                        // horizontal and 8 dp vertical padding, a 12 dp rounded shape and the
                        // colours above, plus two shared lambdas and a third lambda that captures
                        // the search state.
                        OutlinedTextFieldKt.OutlinedTextField(
                            query,
                            onValueChange,
                            fieldModifier,
                            false,
                            false,
                            null,
                            null,
                            `ComposableSingletons$TopicsListScreenKt`.lambda_4,
                            `ComposableSingletons$TopicsListScreenKt`.lambda_5,
                            ComposableLambdaKt.composableLambda(
                                composer,
                                -1102695229,
                                `LoginScreenKt$LoginScreen$2`(searchQuery, 25),
                            ),
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            true,
                            0,
                            0,
                            null,
                            shape,
                            colors,
                            composer,
                            918552960,
                            12582912,
                            0,
                            1965176,
                        )
                    }
                    composerImpl.end(false)
                    // A no-results message needs both an empty filtered list and non-blank search
                    // text; an empty list with blank text still falls through to the lazy list,
                    // which then shows no rows.
                    if (sortedTopics.isEmpty() && !StringsKt__StringsKt.isBlank(searchQuery.value)) {
                        // No topic matches the search text
                        composerImpl.startReplaceableGroup(-469024716)
                        // The default mask 13 (binary 1101) leaves start, end and bottom at their
                        // defaults, so only the 48 dp top padding is applied.
                        val resultModifier =
                            OffsetKt.`padding_qDBjuR0$default`(
                                SizeKt.fillMaxWidth(Modifier, 1.0f),
                                0f,
                                48f,
                                0f,
                                0f,
                                13,
                            )
                        // Unlike the root box, this box centres its content, so the message sits
                        // horizontally centred 48 dp below the search field.
                        val resultPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                        val resultKeyHash = composerImpl.compoundKeyHash
                        val resultLocals = composerImpl.currentCompositionLocalScope()
                        val resultMaterialized = TuplesKt.materializeModifier(composer, resultModifier)
                        if (!hasApplier) {
                            Dimension.invalidApplier()
                        }
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(constructor)
                        } else {
                            composerImpl.useNode()
                        }
                        Updater.set_impl(composer, resultPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, resultLocals, setLocals)
                        if (composerImpl.inserting || composerImpl.rememberedValue() != resultKeyHash) {
                            `_BOUNDARY$$ExternalSyntheticOutline0`.m(resultKeyHash, composerImpl, resultKeyHash, setKeyHash)
                        }
                        Updater.set_impl(composer, resultMaterialized, setModifier)
                        val noResultsText = ResultKt.stringResource(R.string.topics_no_results, composer)
                        val localColorScheme = ColorSchemeKt.LocalColorScheme
                        TextKt.Text__4IGK_g(
                            noResultsText,
                            null,
                            (composerImpl.consume(localColorScheme) as ColorScheme).onSurfaceVariant,
                            _Lifecycles.getSp(15),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            131058,
                        )
                        // The first end closes the message box node and the second closes the
                        // group opened for this branch.
                        composerImpl.end(true)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceableGroup(-469024116)
                        // The list fills the column space left under the search field, and every
                        // row callback and shared holder is handed to the item builder, which
                        // renders the rows and wires their menus and dialogs.
                        TuplesKt.LazyColumn(
                            fillMaxSize,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            false,
                            `TopicsListScreenKt$TopicsListScreen$3$1$2$4`(
                                sortedTopics,
                                searchQuery,
                                topicsState,
                                selectedTopicId,
                                onSelectTopic,
                                onNavigateToChat,
                                mutedTopicIds,
                                isAdmin,
                                contextMenuTopicId,
                                onPinTopic,
                                onCloseTopic,
                                onMuteTopic,
                                muteTopicId,
                                onHideTopic,
                                deleteConfirmTopicId,
                            ),
                            composer,
                            6,
                            254,
                        )
                        composerImpl.end(false)
                    } // else (sortedTopics non-empty)
                    // Closes the list column node and then its replaceable group, before the root
                    // box node is closed below.
                    composerImpl.end(true)
                    composerImpl.end(false)
                }
            }
            // Closes the root box node opened at the start of the body.
            composerImpl.end(true)
        }
    }
}
