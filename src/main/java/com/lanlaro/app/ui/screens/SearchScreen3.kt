/*
 * Another shared no-argument callback; invoking it has no effect.
 */
package com.lanlaro.app.ui.screens

object `SearchScreen3` : Function0<Unit> {
  public override fun invoke(): Unit {
  }
}
