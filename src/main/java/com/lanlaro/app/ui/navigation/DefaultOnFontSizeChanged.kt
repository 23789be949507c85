/*
 * A Float callback that ignores its value.
 */
package com.lanlaro.app.ui.navigation

public object DefaultOnFontSizeChanged : Function1<Float, Unit> {
  public override fun invoke(it: Float) {
    // Ignored by default
  }
}
