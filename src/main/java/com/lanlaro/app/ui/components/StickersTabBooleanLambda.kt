package com.lanlaro.app.ui.components

// Accepts the flag and ignores it.
internal object StickersTabBooleanLambda : Function1<Boolean, Unit> {
      /**
       * The empty body makes any call through this callback a no-op.
       */
      override fun invoke(p1: Boolean) { }
}
