package com.lanlaro.app.ui.screens

// Content type lookup for a lazy list items call
internal class ItemsIndexedLambda(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * index must be within items; otherwise items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
