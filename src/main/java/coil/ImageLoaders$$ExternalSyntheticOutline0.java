/*
 * Groups stateless static helpers, each bundling a short call sequence used elsewhere. They cover
 * string building and warning logs, Compose slot-table steps (applying a measure policy and locals
 * to a node, remembering a new callback, switching groups), and tables turning small int codes
 * into names or longs. No method keeps state; each acts only on its arguments. Many overloads
 * share the name m and differ only in parameter types, so changing a signature can rebind a call
 * site to another overload. Several paths end in `throw null`, which Java turns into a
 * NullPointerException.
 */
package coil;

import android.view.translation.ViewTranslationCallback;

import androidx.collection.ArraySetKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.input.key.KeyEventType;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.ComposeUiNode$Companion$SetDensity$1;
import androidx.compose.ui.platform.AndroidComposeViewTranslationCallback;
import androidx.media3.common.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import coil.util._Lifecycles;

import com.lanlaro.app.ui.screens.ChatScreenKt$ChatScreen$24$1;
import com.lanlaro.app.ui.screens.ChatScreenKt$ChatScreen$46$1;
import com.lanlaro.app.ui.screens.HelpScreenKt$FaqItem$1$1;
import com.lanlaro.app.ui.screens.LoginScreenKt$LoginScreen$2;
import com.lanlaro.app.ui.screens.LoginScreenKt$LoginScreen$3$1$1$2$1;
import com.lanlaro.app.ui.screens.NewChatScreenKt$NewChatScreen$9$1;

import java.util.HashMap;
import java.util.List;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

import okhttp3.Handshake$peerCertificates$2;

// Code sequences shared by several call sites, outlined by the compiler.
public abstract class ImageLoaders$$ExternalSyntheticOutline0 {
    /**
     * Mixes a list hash into a running value in int arithmetic, wrapping on overflow; e.g. hash
     * 10, addend 31, multiplier 31 gives (10 + 31) * 31 = 1271.
     */
    public static int m(List list, int addend, int multiplier) {
        return (list.hashCode() + addend) * multiplier;
    }

    /**
     * Logs a warning through the media3 Log wrapper, tag first, with message prefix followed by
     * suffix; a null piece prints as the text null.
     */
    public static void m$1(String prefix, String suffix, String tag) {
        Log.w(tag, prefix + suffix);
    }

    /**
     * Hands out the single translation-callback object, so every caller gets the same instance.
     */
    public static ViewTranslationCallback m() {
        return AndroidComposeViewTranslationCallback.INSTANCE;
    }

    /**
     * Wraps a new LoginScreenKt$LoginScreen$2 built from state and flags in a composable lambda
     * registered on composer under key.
     */
    public static ComposableLambdaImpl m(MutableState state, int flags, ComposerImpl composer, int key) {
        return ComposableLambdaKt.composableLambda(composer, key, new LoginScreenKt$LoginScreen$2(state, flags));
    }

    /**
     * Writes the measure policy, then the resolved composition locals, and returns the
     * composite-key-hash setter for the caller to apply next; the Row and general overloads below
     * repeat these steps.
     */
    public static ComposeUiNode$Companion$SetDensity$1 m(ComposerImpl measureComposer, ColumnMeasurePolicy policy,
            ComposerImpl localsComposer, PersistentCompositionLocalMap map) {
        Updater.set_impl(measureComposer, policy, ComposeUiNode$Companion.getSetMeasurePolicy());
        Updater.set_impl(localsComposer, map, ComposeUiNode$Companion.getSetResolvedCompositionLocals());
        return ComposeUiNode$Companion.getSetCompositeKeyHash();
    }

    /**
     * Appends value and the three strings in order, then hands the text to
     * throwIllegalStateException; the trailing throw null only runs if that call returns, so the
     * method never completes normally.
     */
    public static void m$1(StringBuilder builder, int value, String first, String second, String third) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        ArraySetKt.throwIllegalStateException(builder.toString());
        throw null;
    }

    public static ComposeUiNode$Companion$SetDensity$1 m(ComposerImpl measureComposer, RowMeasurePolicy policy,
            ComposerImpl localsComposer, PersistentCompositionLocalMap map) {
        Updater.set_impl(measureComposer, policy, ComposeUiNode$Companion.getSetMeasurePolicy());
        Updater.set_impl(localsComposer, map, ComposeUiNode$Companion.getSetResolvedCompositionLocals());
        return ComposeUiNode$Companion.getSetCompositeKeyHash();
    }

    public static ComposeUiNode$Companion$SetDensity$1 m(ComposerImpl measureComposer, MeasurePolicy policy,
            ComposerImpl localsComposer, PersistentCompositionLocalMap map) {
        Updater.set_impl(measureComposer, policy, ComposeUiNode$Companion.getSetMeasurePolicy());
        Updater.set_impl(localsComposer, map, ComposeUiNode$Companion.getSetResolvedCompositionLocals());
        return ComposeUiNode$Companion.getSetCompositeKeyHash();
    }

    /**
     * Stores the new callback as the composer's remembered value and returns that same instance;
     * m_2 to m_5 and the Handshake overload follow this pattern with other callback types.
     */
    public static ChatScreenKt$ChatScreen$24$1 m(MutableState state, int flags, ComposerImpl composer) {
        ChatScreenKt$ChatScreen$24$1 callback = new ChatScreenKt$ChatScreen$24$1(state, flags);
        composer.updateRememberedValue(callback);
        return callback;
    }

    public static ChatScreenKt$ChatScreen$46$1 m_2(MutableState state, int flags, ComposerImpl composer) {
        ChatScreenKt$ChatScreen$46$1 callback = new ChatScreenKt$ChatScreen$46$1(state, flags);
        composer.updateRememberedValue(callback);
        return callback;
    }

    public static HelpScreenKt$FaqItem$1$1 m_3(MutableState state, int flags, ComposerImpl composer) {
        HelpScreenKt$FaqItem$1$1 callback = new HelpScreenKt$FaqItem$1$1(state, flags);
        composer.updateRememberedValue(callback);
        return callback;
    }

    public static LoginScreenKt$LoginScreen$3$1$1$2$1 m_4(MutableState state, int flags, ComposerImpl composer) {
        LoginScreenKt$LoginScreen$3$1$1$2$1 callback = new LoginScreenKt$LoginScreen$3$1$1$2$1(state, flags);
        composer.updateRememberedValue(callback);
        return callback;
    }

    public static NewChatScreenKt$NewChatScreen$9$1 m_5(MutableState state, int flags, ComposerImpl composer) {
        NewChatScreenKt$NewChatScreen$9$1 callback = new NewChatScreenKt$NewChatScreen$9$1(state, flags);
        composer.updateRememberedValue(callback);
        return callback;
    }

    /**
     * Closes the current group (isNode says whether it emitted a node) before opening a
     * replaceable group under key, so the state read happens inside the new group.
     */
    public static Object m(ComposerImpl composer, boolean isNode, int key, MutableState state) {
        composer.end(isNode);
        composer.startReplaceableGroup(key);
        return state.getValue();
    }

    public static String m(Modifier$Companion companion, float height, ComposerImpl spacerComposer, int resId,
            ComposerImpl resourceComposer) {
        // Emits a Spacer of the given height before resolving string resource resId; only the
        // string is returned.
        OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, height), spacerComposer);
        return ResultKt.stringResource(resId, resourceComposer);
    }

    /**
     * Returns the whole builder text, including anything appended before the exception label.
     */
    public static String m(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
    }

    public static String m(StringBuilder builder, String text, char c) {
        builder.append(text);
        builder.append(c);
        return builder.toString();
    }

    /**
     * Fails if value is null, with expression naming it in the error, then returns a new empty
     * builder; value itself is never appended.
     */
    public static StringBuilder m(String value, String expression) {
        _Lifecycles.checkNotNullExpressionValue(value, expression);
        return new StringBuilder();
    }

    public static StringBuilder m(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Same remember pattern as above, building the callback from flags and function.
     */
    public static Handshake$peerCertificates$2 m(int flags, Function0 function, ComposerImpl composer) {
        Handshake$peerCertificates$2 callback = new Handshake$peerCertificates$2(flags, function);
        composer.updateRememberedValue(callback);
        return callback;
    }

    /**
     * Calls KeyEventType.Key on each of the five ints in order and discards every result.
     */
    public static void m(int first, int second, int third, int fourth, int fifth) {
        KeyEventType.Key(first);
        KeyEventType.Key(second);
        KeyEventType.Key(third);
        KeyEventType.Key(fourth);
        KeyEventType.Key(fifth);
    }

    /**
     * Boxes both ints; equal keys let the second put overwrite the first, e.g. keys "a" and "a"
     * with 1 and 2 leave {a=2}.
     */
    public static void m(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * Ignores obj and throws ClassCastException on every call, null included.
     */
    public static void m(Object obj) {
        throw new ClassCastException();
    }

    /**
     * The int is appended in decimal, e.g. "count=" and 3 log "count=3".
     */
    public static void m(String prefix, int value, String tag) {
        Log.w(tag, prefix + value);
    }

    /**
     * Same message as the two-string m$1, but logged directly through android.util.Log.
     */
    public static void m(String prefix, String suffix, String tag) {
        android.util.Log.w(tag, prefix + suffix);
    }

    /**
     * Same appends as m$1 with these parameters, but returns normally and leaves the builder for
     * the caller.
     */
    public static void m(StringBuilder builder, int value, String first, String second, String third) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    /**
     * True only for 3, 4 and 6, which name$1 labels SUCCEEDED, FAILED and CANCELLED.
     */
    public static final boolean _isFinished(int state) {
        return state == 3 || state == 4 || state == 6;
    }

    /**
     * Maps 1 through 5 to value minus one (3 gives 2L); any other value reaches throw null.
     */
    public static long getMValue(int value) {
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    if (value != 4) {
                        if (value != 5) {
                            throw null;
                        }
                        return 4L;
                    }
                    return 3L;
                }
                return 2L;
            }
            return 1L;
        }
        return 0L;
    }

    /**
     * Codes outside 1 to 6 throw NullPointerException; stringValueOf$1 holds the same table but
     * returns "null" instead.
     */
    public static String name(int value) {
        switch (value) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                throw null;
        }
    }

    /**
     * Codes outside 1 to 6 throw; stringValueOf$2 is the non-throwing twin.
     */
    public static String name$1(int value) {
        switch (value) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                throw null;
        }
    }

    /**
     * Codes 1 to 5 map to layout-state names, 5 giving Idle; any other value yields the
     * four-letter string "null", not a null reference.
     */
    public static String stringValueOf(int value) {
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    if (value != 4) {
                        if (value != 5) {
                            return "null";
                        }
                        return "Idle";
                    }
                    return "LookaheadLayingOut";
                }
                return "LayingOut";
            }
            return "LookaheadMeasuring";
        }
        return "Measuring";
    }

    /**
     * Out-of-range codes such as 0 or 7 return the string "null" rather than throwing as name
     * does.
     */
    public static String stringValueOf$1(int value) {
        switch (value) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    /**
     * Returns the string "null" for any code outside 1 to 6, unlike name$1.
     */
    public static String stringValueOf$2(int value) {
        switch (value) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                return "null";
        }
    }
}
