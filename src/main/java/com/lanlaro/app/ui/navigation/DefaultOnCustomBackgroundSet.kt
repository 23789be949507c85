/*
 * A nullable String callback that accepts null and ignores it.
 */
package com.lanlaro.app.ui.navigation

public object DefaultOnCustomBackgroundSet : Function1<String?, Unit> {
  public override fun invoke(it: String?) {
    // Ignored by default
  }
}
