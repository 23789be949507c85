/*
 * Packs three unrelated click actions into one Function0 whose seven untyped slots are
 * reinterpreted by classId. Each public constructor fixes the id and decides which argument lands
 * in which slot, and invokeAction casts the slots back to the types its branch expects. Branch 0
 * drives a two-step PIN entry through shared states. Branch 1 crops and encodes a bitmap using
 * four float transform states. Any other id sets a Boolean state and launches submitUserReport.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.lanlaro.app.data.model.UserData
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click action shared by several screens; [classId] selects the action and the meaning of the fields:
 * 0 = PIN setup step, 1 = avatar crop, 2 = profile save.
 */
class VaultPinSetupLambda private constructor(
    @JvmField val classId: Int,
    @JvmField val errorMinDigits: Any?,
    @JvmField val errorPinsMismatch: Any?,
    @JvmField val onPinCreated: Any?,
    @JvmField val pinDelegate: MutableState<*>,
    @JvmField val stepDelegate: MutableState<*>,
    @JvmField val localErrorDelegate: MutableState<*>,
    @JvmField val confirmPinDelegate: MutableState<*>,
) : Function0<Unit> {

    /**
     * Id 0 keeps each argument in its like-named slot; the three plain MutableStates must hold
     * Strings for the casts in invokeAction.
     */
    constructor(
        errorMinDigits: String,
        onPinCreated: (String) -> Unit,
        errorPinsMismatch: String,
        stepDelegate: MutableIntState,
        pinDelegate: MutableState<*>,
        localErrorDelegate: MutableState<*>,
        confirmPinDelegate: MutableState<*>,
    ) : this(0, errorMinDigits, errorPinsMismatch, onPinCreated, pinDelegate, stepDelegate, localErrorDelegate, confirmPinDelegate)

    /**
     * Id 1 reorders its arguments: the bitmap goes to errorMinDigits, the callback to
     * errorPinsMismatch, and the IntSize state to pinDelegate. The float states state1, state2,
     * state3 and state4 go to onPinCreated, stepDelegate, localErrorDelegate and
     * confirmPinDelegate.
     */
    constructor(
        bitmap: Bitmap?,
        function: (ByteArray, String) -> Unit,
        state: MutableState<*>,
        state1: MutableFloatState,
        state2: MutableFloatState,
        state3: MutableFloatState,
        state4: MutableFloatState,
    ) : this(1, bitmap, function, state1, state, state2, state3, state4)

    /**
     * Id 2 stores scope, data and context in the first three slots and puts state, state3, state1
     * and state2 into the pin, step, localError and confirmPin slots.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        data: UserData,
        context: Context,
        state2: MutableState<*>,
        state3: MutableState<*>,
    ) : this(2, scope, data, context, state, state3, state1, state2)

    override fun invoke() {
        invokeAction()
    }

    @Suppress("UNCHECKED_CAST")
    fun invokeAction() {
        val confirmPin = confirmPinDelegate
        val step = stepDelegate
        val localError = localErrorDelegate
        val pin = pinDelegate

        when (this.classId) {
            0 -> {
                // Step 1 enters the PIN, step 2 confirms it
                val stepState = step as MutableIntState
                // With a pin of 123, the errorMinDigits text is shown and step stays 1; with 1234,
                // step becomes 2 and the error clears.
                if (stepState.intValue == 1) {
                    if ((pin.value as String).length < 4) {
                        (localError as MutableState<String>).value = errorMinDigits as String
                    } else {
                        // Step 2 is reached only after the length check, so the confirmation
                        // branch always compares against a PIN of at least four characters. Any
                        // step other than 1 counts as confirmation, and a mismatch empties only
                        // confirmPin, which keeps the first PIN.
                        stepState.intValue = 2
                        (localError as MutableState<String>).value = ""
                    }
                } else if (confirmPin.value as String == pin.value as String) {
                    (onPinCreated as (String) -> Unit).invoke(pin.value as String)
                } else {
                    (localError as MutableState<String>).value = errorPinsMismatch as String
                    (confirmPin as MutableState<String>).value = ""
                }
            }
            1 -> {
                // Crops the visible circle of the bitmap and hands it on as a 512x512 JPEG
                val bitmap = errorMinDigits as Bitmap?
                if (bitmap != null && (pin.value as IntSize).width > 0) {
                    val viewSize = pin.value as IntSize
                    val floatValue = (onPinCreated as MutableFloatState).floatValue
                    val floatValue1 = (step as MutableFloatState).floatValue
                    val floatValue2 = (localError as MutableFloatState).floatValue
                    val floatValue3 = (confirmPin as MutableFloatState).floatValue
                    val onCropped = errorPinsMismatch as (ByteArray, String) -> Unit
                    // The guard above already requires width > 0.
                    val width = viewSize.width
                    val height = viewSize.height
                    try {
                        // The crop circle's radius is 42% of the view's shorter side; for example,
                        // a 1000x800 view gives 336.
                        val radius = Math.min(width, height) * 0.42f
                        val scale = floatValue1 * floatValue
                        // The product of the stepDelegate and onPinCreated floats turns view
                        // pixels into bitmap pixels, and the localErrorDelegate and
                        // confirmPinDelegate offsets shift the centre against the pan. For
                        // example, a 2000x1600 bitmap with scale 2 and offsets 100 and -60 gives a
                        // centre of 950, 830.
                        val centerX = bitmap.width / 2.0f - floatValue2 / scale
                        val centerY = bitmap.height / 2.0f - floatValue3 / scale
                        val halfSide = radius / scale
                        // Edges are clamped to the bitmap. Continuing the example, halfSide 168
                        // gives left 782, top 662, right 1118 and bottom 998, which is a 336x336
                        // crop.
                        val left = Math.max(0.0f, centerX - halfSide).roundToInt()
                        val top = Math.max(0.0f, centerY - halfSide).roundToInt()
                        val right = Math.min(bitmap.width, (centerX + halfSide).roundToInt())
                        val bottom = Math.min(bitmap.height, (centerY + halfSide).roundToInt())
                        val cropWidth = right - left
                        val cropHeight = bottom - top
                        // A circle panned fully off the bitmap gives a width or height that is not
                        // positive, and then the callback is not called.
                        if (cropWidth > 0 && cropHeight > 0) {
                            val cropped = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight)
                            // The output is always 512x512, so a clamped, non-square crop near an
                            // edge gets stretched.
                            val scaled = Bitmap.createScaledBitmap(cropped, 512, 512, true)
                            // The source is recycled only when it is a different object, so scaled
                            // stays usable if both references point to the same bitmap.
                            if (cropped !== scaled) {
                                cropped.recycle()
                            }
                            val stream = ByteArrayOutputStream()
                            // The JPEG is written into memory at quality 90, and toByteArray
                            // copies the bytes out, so recycling scaled does not affect what the
                            // callback receives.
                            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                            scaled.recycle()
                            val bytes = stream.toByteArray()
                            onCropped(bytes, "image/jpeg")
                        }
                    } catch (e: Exception) {
                        // a failed crop is dropped silently
                    }
                }
            }
            else -> {
                // Nothing happens while the pin slot holds null; otherwise the localError slot is
                // set to true before the coroutine starts.
                val value = pin.value as String?
                if (value != null) {
                    (localError as MutableState<Boolean>).value = true
                    (errorMinDigits as CoroutineScope).launch {
                        submitUserReport(
                            errorPinsMismatch as UserData, value, onPinCreated as Context,
                            localErrorDelegate as MutableState<Boolean>, confirmPinDelegate as MutableState<Boolean>,
                            pinDelegate as MutableState<String?>, stepDelegate as MutableState<String?>,
                        )
                    }
                }
            }
        }
    }
}
