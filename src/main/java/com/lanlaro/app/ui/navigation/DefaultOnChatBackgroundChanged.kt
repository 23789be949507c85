/*
 * An Int callback that ignores its value.
 */
package com.lanlaro.app.ui.navigation

public object DefaultOnChatBackgroundChanged : Function1<Int, Unit> {
  public override fun invoke(it: Int) {
    // Ignored by default
  }
}
