/*
 * Adapts an index-and-item key function into an index-only key lambda over a fixed list.
 */
package com.lanlaro.app.ui.screens.chat

private class ItemsIndexedLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override operator fun invoke(p1: Int): Any {
                      return key(p1, items[p1])
                }
}
