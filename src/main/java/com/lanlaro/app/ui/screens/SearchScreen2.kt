/*
 * A shared no-argument callback; calling it has no effect.
 */
package com.lanlaro.app.ui.screens

object `SearchScreen2` : Function0<Unit> {
  public override fun invoke(): Unit {
  }
}
