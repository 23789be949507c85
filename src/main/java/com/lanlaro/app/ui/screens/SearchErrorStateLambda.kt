/*
 * Re-invokes one of four composables that take a string, a callback, the Composer and flags,
 * passing the captured errorType and onRetry.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import coil.util._Logs

class `SearchErrorStateLambda`(
    private val `errorType`: String,
    private val `onRetry`: () -> Unit,
    private val `changed`: Int,
    private val `classId`: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Ignores changedFlags and sets the lowest bit of the stored changed value; any classId other
   * than 0, 1 and 2 reaches ConfirmationBottomSheet.
   */
  public override fun invoke(composer: Composer, changedFlags: Int): Unit {
    when(`classId`) {
      0 ->
      SearchErrorState(errorType, onRetry, composer, updateChangedFlags(changed or 1))
      1 ->
      _Logs.ViewOnceTapOverlay(errorType, onRetry, composer, updateChangedFlags(changed or 1))
      2 ->
      AdmittedBlock(errorType, onRetry, composer, updateChangedFlags(changed or 1))
          else ->
      ConfirmationBottomSheet(errorType, onRetry, composer, updateChangedFlags(changed or 1))
      }
  }
}
