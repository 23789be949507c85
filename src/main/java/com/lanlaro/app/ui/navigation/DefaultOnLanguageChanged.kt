/*
 * A String callback that ignores its value.
 */
package com.lanlaro.app.ui.navigation

public object DefaultOnLanguageChanged : Function1<String, Unit> {
  public override fun invoke(it: String) {
    // Ignored by default
  }
}
