package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/** Emits one lazy item per list element; the optional key is computed from the element at each index. */
internal inline fun <T> LazyListScope.itemsIndexed(
    items: List<T>,
    noinline key: ((T) -> Any)? = null,
    crossinline itemContent: @Composable LazyItemScope.(Int, T) -> Unit
) {
    items(
        count = items.size,
        key = if (key != null) { index: Int -> key(items[index]) } else null,
        itemContent = { index -> itemContent(index, items[index]) }
    )
}
