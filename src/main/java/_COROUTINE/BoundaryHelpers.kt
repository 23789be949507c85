/*
 * Provides small inline helpers that build strings by chaining StringBuilder appends, create
 * Compose objects and store them as the composer's remembered value, turn an ARGB long into a
 * provided Color value, and map small integer codes to state names. The file-level suppressions
 * let these public inline functions call internal Compose and coroutine members such as
 * ComposerImpl and ContextScope. The builder-taking helpers change the builder passed in, and the
 * composer helpers write into whatever slot that composer is at when called.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "EXPOSED_PARAMETER_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE",
    "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE"
)

package _COROUTINE

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.DynamicProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.internal.ContextScope

/**
 * Adds the float's bit-based hash to the seed and then multiplies, with Int overflow wrapping
 * silently; for example seed 1, value 0f and multiplier 31 give (1 + 0) * 31 = 31.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun hashCombine(
    value: Float,
    seed: Int,
    multiplier: Int
): Int {
    return (seed + value.hashCode()) * multiplier
}

@Suppress("NOTHING_TO_INLINE")
inline fun concatPair(
    prefix: String,
    suffix: String
): String {
    return StringBuilder(prefix).append(suffix).toString()
}

/**
 * Builds a fresh source on every call and overwrites the remembered value without reading the
 * earlier one, so call it only when a new value should be stored.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun rememberInteractionSource(
    composer: ComposerImpl
): MutableInteractionSourceImpl {
    val interactionSource = MutableInteractionSourceImpl()
    composer.updateRememberedValue(interactionSource)
    return interactionSource
}

/**
 * Wraps the given scope in a canceller and stores that wrapper, not the scope itself, as the
 * remembered value.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun rememberScopeCanceller(
    scope: ContextScope,
    composer: ComposerImpl
): CompositionScopedCoroutineScopeCanceller {
    val canceller = CompositionScopedCoroutineScopeCanceller(scope)
    composer.updateRememberedValue(canceller)
    return canceller
}

@Suppress("NOTHING_TO_INLINE")
inline fun concatTriple(
    prefix: String,
    middle: String,
    suffix: String
): String {
    return StringBuilder(prefix).append(middle).append(suffix).toString()
}

/**
 * Converts the long to a Color and asks the local for its default provided value, ready for use in
 * a provider list.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun provideColorValue(
    argb: Long,
    local: DynamicProvidableCompositionLocal<Color>
): ProvidedValue<Color> {
    return local.defaultProvidedValue(Color(argb))
}

/**
 * Float text follows append(Float), so 2f becomes "2.0" and 1.5f becomes "1.5".
 */
@Suppress("NOTHING_TO_INLINE")
inline fun concatFloatMiddle(
    prefix: String,
    value: Float,
    suffix: String
): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun concatInt(
    prefix: String,
    value: Int
): String {
    return StringBuilder(prefix).append(value).toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun concatIntPairWithText(
    prefix: String,
    first: Int,
    middle: String,
    second: Int,
    suffix: String
): String {
    // For example ("size ", 3, "x", 4, "") yields "size 3x4".
    return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun concatLong(
    prefix: String,
    value: Long
): String {
    return StringBuilder(prefix).append(value).toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun joinTwo(
    first: String,
    second: String
): String {
    // Uses plain concatenation; the result matches the builder-based helpers for the same inputs.
    return first + second
}

@Suppress("NOTHING_TO_INLINE")
inline fun joinThree(
    first: String,
    second: String,
    third: String
): String {
    return first + second + third
}

@Suppress("NOTHING_TO_INLINE")
inline fun joinFive(
    first: String,
    second: String,
    third: String,
    fourth: String,
    fifth: String
): String {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
}

/**
 * Appends to the caller's builder and returns a snapshot, so the builder keeps the added text and
 * repeated calls accumulate.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun appendFloatChar(
    builder: StringBuilder,
    value: Float,
    c: Char
): String {
    builder.append(value)
    builder.append(c)
    return builder.toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun appendIntChar(
    builder: StringBuilder,
    value: Int,
    c: Char
): String {
    builder.append(value)
    builder.append(c)
    return builder.toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun appendLongText(
    builder: StringBuilder,
    value: Long,
    text: String
): String {
    builder.append(value)
    builder.append(text)
    return builder.toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun appendTwoText(
    builder: StringBuilder,
    first: String,
    second: String
): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun appendBoolText(
    builder: StringBuilder,
    value: Boolean,
    text: String
): String {
    // Boolean values append as "true" or "false".
    builder.append(value)
    builder.append(text)
    return builder.toString()
}

/**
 * Returns the builder unfinished so the caller can keep appending before calling toString.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun startBuilderIntText(
    prefix: String,
    value: Int,
    suffix: String
): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

@Suppress("NOTHING_TO_INLINE")
inline fun startBuilderIntPairText(
    prefix: String,
    first: Int,
    middle: String,
    second: Int,
    suffix: String
): StringBuilder {
    return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
}

/**
 * Stores value as the remembered value first, then records nodeKey as the argument the node block
 * receives when applied to the current node; value and nodeKey are independent of each other.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun storeAndApplyNode(
    value: Int,
    composer: ComposerImpl,
    nodeKey: Int,
    noinline node: ComposeUiNode.(Int) -> Unit
) {
    composer.updateRememberedValue(value)
    composer.apply(nodeKey, node)
}

// Fails with a ClassCastException for any non-null value.
@Suppress("NOTHING_TO_INLINE")
inline fun requireNull(value: Any?) {
    if (value != null) throw ClassCastException()
}

/**
 * Codes start at 1; 0, negatives and anything past 6 return the four-letter text "null", not a
 * null reference.
 */
fun stringOfEncoderState(value: Int): String = when (value) {
    1 -> "INITIALIZING"
    2 -> "IDLING"
    3 -> "DISABLED"
    4 -> "ENABLED"
    5 -> "ERROR_ENCODER"
    6 -> "ERROR_SOURCE"

    else -> "null"
}

/**
 * Only 1 to 4 have names, so 5 already returns "null".
 */
fun stringOfImageFormat(value: Int): String = when (value) {
    1 -> "PRIV"
    2 -> "YUV"
    3 -> "JPEG"
    4 -> "RAW"

    else -> "null"
}

fun stringOfLifecycleState(value: Int): String = when (value) {
    1 -> "NOT_INITIALIZED"
    2 -> "INITIALIZING"
    3 -> "PENDING_RELEASE"
    4 -> "READY"
    5 -> "RELEASED"

    else -> "null"
}

/**
 * The widest table here, covering 1 through 9; 10 falls to "null".
 */
fun stringOfRecorderState(value: Int): String = when (value) {
    1 -> "CONFIGURED"
    2 -> "STARTED"
    3 -> "PAUSED"
    4 -> "STOPPING"
    5 -> "PENDING_START"
    6 -> "PENDING_START_PAUSED"
    7 -> "PENDING_RELEASE"
    8 -> "ERROR"
    9 -> "RELEASED"
    else -> "null"
}

fun stringOfSessionState(value: Int): String = when (value) {
    1 -> "PENDING_OPEN"
    2 -> "OPENING"
    3 -> "OPEN"
    4 -> "CLOSING"
    5 -> "CLOSED"

    else -> "null"
}

/**
 * Only two codes are named; 0 or 3 return "null".
 */
fun stringOfActiveState(value: Int): String = when (value) {
    1 -> "ACTIVE"
    2 -> "INACTIVE"

    else -> "null"
}
