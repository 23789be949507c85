package com.lanlaro.app.ui.screens

/** Default no-op click handler for the action rows. */
internal object ChannelActionRowNoOp : () -> Unit {
 /**
  * Does nothing, so a row can be given a click handler without reacting.
  */
 override fun invoke() { }
}
