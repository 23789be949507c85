/*
 * A stateless singleton that takes a Boolean and ignores it.
 */
package com.lanlaro.app.ui.components

internal object ExploreContentOnBooleanNoOp : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
