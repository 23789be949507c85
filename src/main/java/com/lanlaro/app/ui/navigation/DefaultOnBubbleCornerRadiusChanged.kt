/*
 * A Float callback that ignores its value.
 */
package com.lanlaro.app.ui.navigation

public object DefaultOnBubbleCornerRadiusChanged : Function1<Float, Unit> {
  public override fun invoke(it: Float) {
    // Ignored by default
  }
}
