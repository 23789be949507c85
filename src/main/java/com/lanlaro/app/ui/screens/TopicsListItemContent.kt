/*
 * Draws one row of the topics list inside a lazy list: from the row index it looks up the topic,
 * then places a topic card and an anchored dropdown menu in a Box layout node, with a thin divider
 * below. The shared MutableState holders link the rows together. contextMenuTopicId decides which
 * single row's menu is expanded, while muteTopicId and deleteConfirmTopicId are passed on to the
 * menu content. Click handlers are cached in the composer's remembered slots and rebuilt only when
 * their inputs change. Compose calls invoke with the item scope, index, composer and changed-bit
 * flags for each row it composes.
 */
package com.lanlaro.app.ui.screens

import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`
import android.graphics.Color
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BrushKt
import androidx.compose.ui.node.ComposeUiNode
import coil.size.Dimension
import coil.size.`_Sizes$$ExternalSyntheticOutline0`
import com.lanlaro.app.data.model.Topic
import com.lanlaro.app.ui.components.`MessageBubbleKt$ReplyQuote$1$1`
import kotlin.TuplesKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import okhttp3.`CertificatePinner$check$1`

/**
 * Holds everything a row needs. items must be the same list that the builder used for the lazy
 * list's size, keys and content types, because invoke indexes into it directly.
 */
class TopicsListItemContent(
    val items: List<com.lanlaro.app.data.model.Topic>,
    val mutedTopicIds: Set<String>,
    val selectedTopicId: String?,
    val onSelectTopic: (com.lanlaro.app.data.model.Topic) -> Unit,
    val onNavigateToChat: (com.lanlaro.app.data.model.Topic) -> Unit,
    val isAdmin: Boolean,
    val contextMenuTopicId: MutableState<String?>,
    val onPinTopic: (String, Boolean) -> Unit,
    val onCloseTopic: (String, Boolean) -> Unit,
    val onMuteTopic: (String, Boolean) -> Unit,
    val muteTopicId: MutableState<String?>,
    val onHideTopic: (String, Boolean) -> Unit,
    val deleteConfirmTopicId: MutableState<String?>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changedFlags: Int) {
        val impl = composer as ComposerImpl
        var dirty = changedFlags
        // The low three bits describe the scope argument. If the caller has not settled them, the
        // composer is asked whether scope differs from last time, recording 4 if it changed and 2
        // if not.
        if (changedFlags and 6 == 0) {
            dirty = (if (impl.changed(scope)) 4 else 2) or changedFlags
        }
        // Bits 0x30 do the same for index: 32 if it changed, 16 if not.
        if (changedFlags and 0x30 == 0) {
            dirty = dirty or (if (impl.changed(index)) 32 else 16)
        }
        // The row skips only when dirty masked with 0x93 equals exactly 146 (0x92). That needs
        // scope reported same (2), index same (16), the 0x80 bit present in changedFlags and bit 0
        // clear. With changedFlags 0, dirty becomes 18, masking gives 18, and the row is
        // recomposed.
        if (dirty and 0x93 == 146 && impl.skipping) {
            impl.skipToGroupEnd()
        } else {
            // index comes from the lazy list and must be below items.size, otherwise this throws.
            val topic = items[index]
            // Any exception from parsing iconColor, such as a malformed color string, falls back
            // to AccentOrange instead of failing the row.
            val accent = try {
                BrushKt.Color(Color.parseColor(topic.iconColor))
            } catch (e: Exception) {
                TopicsListScreenKt.AccentOrange
            }
            // Box layout node holding the card and its context menu
            val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compoundKeyHash = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalScope()
            val modifier = TuplesKt.materializeModifier(composer, Modifier)
            val constructor = ComposeUiNode.Constructor
            // The node can only be emitted into a composition whose applier is an Applier;
            // otherwise invalidApplier is called first.
            if (impl.applier !is Applier<*>) {
                Dimension.invalidApplier()
            }
            // On first composition a new layout node is created. On recomposition the existing
            // node is reused, and the setters below update it.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is written only when the node is new or the remembered hash
            // no longer matches, which avoids a node update on every pass.
            if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                `_BOUNDARY$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
            val name = topic.name
            val messageCount = topic.messageCount
            val unreadCount = topic.unreadCount
            val pinned = topic.isPinned
            val closed = topic.isClosed
            val hidden = topic.isHidden
            // muted and selected are worked out per row by comparing this topic's id against the
            // shared set and the selected id.
            val muted = mutedTopicIds.contains(topic.id)
            val selected = selectedTopicId == topic.id
            // Each replaceable group uses a fixed key so its remembered slot lines up across
            // recompositions. Changing these keys or their order would pair slots with the wrong
            // cached lambdas.
            impl.startReplaceableGroup(1074558848)
            val selectChanged = impl.changedInstance(onSelectTopic) or impl.changed(topic)
            val clickChanged = selectChanged or impl.changedInstance(onNavigateToChat)
            var rememberedClick = impl.rememberedValue()
            val empty = ScopeInvalidated.Empty
            // The click lambda is rebuilt when onSelectTopic, the topic or onNavigateToChat
            // changes, or when the slot is still empty on first composition.
            if (clickChanged || rememberedClick === empty) {
                rememberedClick = `CertificatePinner$check$1`(onSelectTopic, topic, onNavigateToChat, 23)
                impl.updateRememberedValue(rememberedClick)
            }
            val onClick = rememberedClick as Function0<*>
            impl.end(false)
            // Only admins can open the context menu with a long press
            val onLongClick: Function0<*>?
            if (isAdmin) {
                impl.startReplaceableGroup(1074559105)
                val longClickChanged = impl.changed(contextMenuTopicId) or impl.changed(topic)
                var rememberedLongClick = impl.rememberedValue()
                if (longClickChanged || rememberedLongClick === empty) {
                    rememberedLongClick = `MessageBubbleKt$ReplyQuote$1$1`(topic, 28, contextMenuTopicId)
                    impl.updateRememberedValue(rememberedLongClick)
                }
                onLongClick = rememberedLongClick as Function0<*>
                impl.end(false)
            } else {
                onLongClick = null
            }
            TopicsListScreenKt.`_access$TopicCard_IStmHkI`(
                name, accent, messageCount, unreadCount, pinned, closed, hidden,
                muted, selected, onClick, onLongClick, composer, 0, 0, 0
            )
            // Only one row can show its menu at a time, because every row compares against the
            // same contextMenuTopicId value.
            val expanded = contextMenuTopicId.value == topic.id
            impl.startReplaceableGroup(1074559436)
            val dismissChanged = impl.changed(contextMenuTopicId)
            val rememberedDismiss = impl.rememberedValue()
            // The dismiss handler is cached on contextMenuTopicId alone, since the topic is not
            // among its inputs.
            val onDismissRequest = (if (dismissChanged || rememberedDismiss === empty)
                `_Sizes$$ExternalSyntheticOutline0`.m_4(contextMenuTopicId, 24, impl) else rememberedDismiss) as Function0<*>
            impl.end(false)
            // The menu opens 16 dp to the right of the Box's top-start corner, with the current
            // color scheme's surface as its container color.
            val offset = TuplesKt.DpOffset_YgX7TsA(16f, 0f)
            val localColorScheme = ColorSchemeKt.LocalColorScheme
            val surface = (impl.consume(localColorScheme) as ColorScheme).surface
            val menuContent = `TopicsListScreenKt$TopicsListScreen$3$1$2$4$3$1$4`(
                contextMenuTopicId,
                onPinTopic,
                topic,
                onCloseTopic,
                onMuteTopic,
                mutedTopicIds,
                muteTopicId,
                onHideTopic,
                deleteConfirmTopicId
            )
            AndroidMenu_androidKt.DropdownMenu_IlH_yew(
                expanded, onDismissRequest, null, offset, null, null, null, surface, 0.0f,
                0.0f, null, ComposableLambdaKt.composableLambda(composer, -869122796, menuContent), composer, 3072, 48,
                1908
            )
            // end(true) closes the Box node opened by startReusableNode, so the divider below is a
            // sibling after the Box rather than inside it.
            impl.end(true)
            // The divider uses onBackground at 6% alpha, read again from the local color scheme.
            Dimension.HorizontalDivider_9IZ8Weo(
                null, 0.0f,
                androidx.compose.ui.graphics.Color.`copy_wmQWz5c$default`(
                    (impl.consume(localColorScheme) as ColorScheme).onBackground,
                    0.06f
                ), composer, 0, 3
            )
        }
    }
}
