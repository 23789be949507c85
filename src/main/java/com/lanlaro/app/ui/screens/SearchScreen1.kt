/*
 * A shared string callback that does nothing with its argument.
 */
package com.lanlaro.app.ui.screens

object `SearchScreen1` : Function1<String, Unit> {
  public override fun invoke(it: String): Unit {
  }
}
