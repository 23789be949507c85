/*
 * Draws one of two Discover screen pieces chosen by classId, giving the same four fields a
 * different meaning in each branch. With classId 0 it reads the screen state and lays out the
 * featured chats as a horizontally scrolling row of cards, each wired to the join and click
 * callbacks. Any other classId wraps composable content in a Box whose alpha follows a numeric
 * State and gives that content the accent colour and a merged text style. The casts are unchecked,
 * so the caller must supply the field types that the chosen branch expects.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.lanlaro.app.data.model.DiscoverChatItem

@Suppress("UNCHECKED_CAST")
internal class DiscoverScreenLambda1_8_1(
    @field:kotlin.jvm.JvmField val state: Any,
    @field:kotlin.jvm.JvmField val accentColor: Long,
    @field:kotlin.jvm.JvmField val onJoin: Any,
    @field:kotlin.jvm.JvmField val onChatClick: Function<*>,
    val classId: Int
) {
            // Receiver is a LazyItemScope for classId 0, otherwise the Modifier to decorate
            @Composable
            operator fun invoke(receiver: Any) {
                when (classId) {
                    0 -> {
            // A state that is not a DiscoverScreenState throws ClassCastException here. The two
            // function casts check only that the value is a one-argument function, because generic
            // types are erased.
            val discoverState = state as DiscoverScreenState
            val joinAction = onJoin as (DiscoverChatItem) -> Unit
            val chatClickAction = onChatClick as (DiscoverChatItem) -> Unit
            LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Builds one card per featured item, keyed by position because no key is given. onJoin is
        // passed on unchanged, while the click callback is bound to that card's own item.
        items(discoverState.featured) { item ->
            FeaturedCard(
                item = item,
                accentColor = accentColor,
                joiningId = discoverState.joiningId,
                onJoin = joinAction,
                onChatClick = { chatClickAction.invoke(item) }
            )
        }
    }

                    }
                    else -> {
                val modifier = receiver as Modifier
                val layerState = state as State<*>
                // The block is keyed on the State object, so it is rebuilt only when a different
                // State is passed in. The value is read inside the layer block, so a change
                // updates alpha at the layer stage without recomposing this Box. A value that is
                // not a Number throws ClassCastException.
                val layerBlock = remember<GraphicsLayerScope.() -> Unit>(layerState) {
                    { alpha = (layerState.value as Number).toFloat() }
                }
                Box(
        modifier = modifier.graphicsLayer(layerBlock),
        contentAlignment = Alignment.TopStart
    ) {
        // In this branch onJoin holds a TextStyle and onChatClick holds composable content, not
        // click callbacks.
        // material3's internal Decoration: the content colour and the merged text style around the content.
        CompositionLocalProvider(LocalContentColor provides Color(accentColor), LocalTextStyle provides LocalTextStyle.current.merge(onJoin as TextStyle)) {
            (onChatClick as @Composable () -> Unit)()
        }
    }

                    }
                }
            }
        }
