package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.GifItem

/** A GIF of the search results (gifs/trending, gifs/search): the app's GifItem. */
typealias TenorGifSummary = GifItem

/** Keys and content types of the GIF grid's items: a GIF's id is unique within one result list. */
object GifGridKeyProvider {
    fun gridKey0(gif: TenorGifSummary): Any = gif.id
    fun gridKey15(gif: TenorGifSummary): Any = gif.id
    fun gridKeyDefault(gif: TenorGifSummary): Any = gif.id
    fun gridContentType0(gif: TenorGifSummary): Any = "gif"
    fun gridContentType8(gif: TenorGifSummary): Any = "gif"
    fun gridContentType15(gif: TenorGifSummary): Any = "gif"
    fun gridContentTypeDefault(gif: TenorGifSummary): Any = "gif"
}
