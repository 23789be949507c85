/*
 * Fills a lazy grid with GIF cells, choosing per tab which key and content-type functions from
 * GifGridKeyProvider the grid uses. An instance serves as the grid's content lambda: the grid
 * calls invoke with its scope, which registers one item per GIF. Each cell is drawn by
 * GifItemContent and reports a tap through onGifSelected.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.lanlaro.app.ui.screens.GifItemContent

internal class GifGridContent(
    private val gifs: List<TenorGifSummary>,
    private val onGifSelected: (TenorGifSummary) -> Unit,
    private val tab: Int,
) : (LazyGridScope) -> Unit {
    /**
     * Every branch passes span = null and the same item content, so only the key and content-type
     * functions differ between tabs.
     */
    override fun invoke(scope: LazyGridScope) {
        // The item lambdas capture these locals, and the grid calls them lazily as cells are laid
        // out, after invoke has returned.
        val listRef = gifs
        val onSelect = onGifSelected
        // Each tab uses its own key and content type selectors; tab 8 has no keys.
        when (tab) {
            // Only tabs 0, 8 and 15 are special-cased; any other value, negatives included, falls
            // to the default selectors.
            0 -> scope.items(
                count = listRef.size,
                key = { index -> GifGridKeyProvider.gridKey0(listRef[index]) },
                span = null,
                contentType = { index -> GifGridKeyProvider.gridContentType0(listRef[index]) },
                itemContent = { index -> GifItemContent(listRef[index], onSelect) },
            )
            // With no key the grid tracks cells by position, so item state follows the index
            // rather than the GIF when the list shifts.
            8 -> scope.items(
                count = listRef.size,
                key = null,
                span = null,
                contentType = { index -> GifGridKeyProvider.gridContentType8(listRef[index]) },
                itemContent = { index -> GifItemContent(listRef[index], onSelect) },
            )
            15 -> scope.items(
                count = listRef.size,
                key = { index -> GifGridKeyProvider.gridKey15(listRef[index]) },
                span = null,
                contentType = { index -> GifGridKeyProvider.gridContentType15(listRef[index]) },
                itemContent = { index -> GifItemContent(listRef[index], onSelect) },
            )
            else -> scope.items(
                count = listRef.size,
                key = { index -> GifGridKeyProvider.gridKeyDefault(listRef[index]) },
                span = null,
                contentType = { index -> GifGridKeyProvider.gridContentTypeDefault(listRef[index]) },
                itemContent = { index -> GifItemContent(listRef[index], onSelect) },
            )
        }
    }
}
