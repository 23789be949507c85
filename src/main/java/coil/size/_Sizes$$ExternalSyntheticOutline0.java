/*
 * Static helpers for Jetpack Compose UI code, protobuf size sums, string building, navigation
 * arguments, argument checks, object identifier branching and coroutine service loading. Most
 * helpers that take a ComposerImpl must run inside an active composition, and their order of calls
 * is fixed: a group is closed, or a Spacer is emitted, before the next step starts. The remember
 * helpers build a handler, store it in the composer's current slot and return the same instance.
 * The _isMasked family forms a table of grid predicates over two coordinates, chosen by a selector
 * in _dispatch_isMasked.
 */
package coil.size;

import androidx.collection.SparseArrayKt;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.navigation.NavArgumentBuilder;

import coil.compose.AsyncImageKt$Content$$inlined$Layout$1;
import coil.util._Lifecycles;

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream$ArrayEncoder;
import com.google.zxing.oned.rss.expanded.decoders.FieldParser$DataLength;
import com.lanlaro.app.MainActivity$onCreate$6$2;
import com.lanlaro.app.ui.screens.CallLinksScreenKt$CallLinksScreen$3$1;
import com.lanlaro.app.ui.screens.ChatScreenKt$ChatScreen$42$1;
import com.lanlaro.app.ui.screens.ChatScreenKt$ChatScreen$45$4$1$5$1;
import com.lanlaro.app.ui.screens.ChatScreenKt$ChatScreen$49$1;
import com.lanlaro.app.ui.screens.StatusScreenKt$StatusScreen$8$1;
import com.lanlaro.app.viewmodel.ChatViewModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public abstract class _Sizes$$ExternalSyntheticOutline0 {
    /**
     * Multiplies the width of the current drawing area by f, so a width of 200 and f of 0.5 give
     * 100.
     */
    public static float scaleWidth(DrawScope scope, float f) {
        return androidx.compose.ui.geometry.Size.getWidth_impl(scope.getSize_NH_jbRc()) * f;
    }

    /**
     * Adds the varint byte count of i to the three other sizes; for example, i = 300 needs 2
     * bytes, so the result is 2 + i2 + i3 + i4.
     */
    public static int sumEncodedSizes(int i, int i2, int i3, int i4) {
        return CodedOutputStream$ArrayEncoder.computeUInt32SizeNoTag(i) + i2 + i3 + i4;
    }

    /**
     * Emits a horizontal Spacer of width f first, then returns the value _Lifecycles.getSp gives
     * for i.
     */
    public static long spacerWidthAndSp(Modifier$Companion companion, float f, ComposerImpl composerImpl, int i) {
        OffsetKt.Spacer(SizeKt.width_3ABfNKs(companion, f), composerImpl);
        return _Lifecycles.getSp(i);
    }

    /**
     * f2 is passed as the first Offset argument, and the draw height scaled by f as the second.
     */
    public static long scaledOffset(DrawScope scope, float f, float f2) {
        return SparseArrayKt.Offset(f2, androidx.compose.ui.geometry.Size.getHeight_impl(scope.getSize_NH_jbRc()) * f);
    }

    /**
     * i2 is the key of the composable lambda, and i is handed to the wrapped body together with
     * the state.
     */
    public static ComposableLambdaImpl rememberComposableLambda(MutableState mutableState, int i, ComposerImpl composerImpl, int i2) {
        return ComposableLambdaKt.composableLambda(composerImpl, i2, new MainActivity$onCreate$6$2(mutableState, i));
    }

    /**
     * Emits a Spacer of height f first, then returns a modifier taking fraction f2 of the
     * available width, so 0.5 gives half the width.
     */
    public static Modifier spacerHeightAndFillWidth(Modifier$Companion companion, float f, ComposerImpl composerImpl, Modifier$Companion companion2, float f2) {
        OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, f), composerImpl);
        return SizeKt.fillMaxWidth(companion2, f2);
    }

    /**
     * Stores the new layout in the composer's current remembered slot, so later recompositions can
     * read it back instead of building a new one.
     */
    public static AsyncImageKt$Content$$inlined$Layout$1 rememberAsyncLayout(int i, Function0 function0, ComposerImpl composerImpl) {
        AsyncImageKt$Content$$inlined$Layout$1 layout = new AsyncImageKt$Content$$inlined$Layout$1(i, function0);
        composerImpl.updateRememberedValue(layout);
        return layout;
    }

    /**
     * Same remember pattern as rememberAsyncLayout: build, store in the current slot, return the
     * same instance.
     */
    public static CallLinksScreenKt$CallLinksScreen$3$1 rememberCallLinksHandler(MutableState mutableState, int i, ComposerImpl composerImpl) {
        CallLinksScreenKt$CallLinksScreen$3$1 handler = new CallLinksScreenKt$CallLinksScreen$3$1(mutableState, i);
        composerImpl.updateRememberedValue(handler);
        return handler;
    }

    public static ChatScreenKt$ChatScreen$42$1 rememberChatHandler(MutableState mutableState, MutableState mutableState2, int i, ComposerImpl composerImpl) {
        ChatScreenKt$ChatScreen$42$1 handler = new ChatScreenKt$ChatScreen$42$1(mutableState, mutableState2, i);
        composerImpl.updateRememberedValue(handler);
        return handler;
    }

    public static ChatScreenKt$ChatScreen$45$4$1$5$1 rememberChatItemHandler(MutableState mutableState, int i, ComposerImpl composerImpl) {
        ChatScreenKt$ChatScreen$45$4$1$5$1 handler = new ChatScreenKt$ChatScreen$45$4$1$5$1(mutableState, i);
        composerImpl.updateRememberedValue(handler);
        return handler;
    }

    public static ChatScreenKt$ChatScreen$49$1 rememberChatClickHandler(int i, Function0 function0, ComposerImpl composerImpl) {
        ChatScreenKt$ChatScreen$49$1 handler = new ChatScreenKt$ChatScreen$49$1(i, function0);
        composerImpl.updateRememberedValue(handler);
        return handler;
    }

    public static StatusScreenKt$StatusScreen$8$1 rememberStatusHandler(MutableState mutableState, int i, ComposerImpl composerImpl) {
        StatusScreenKt$StatusScreen$8$1 handler = new StatusScreenKt$StatusScreen$8$1(mutableState, i);
        composerImpl.updateRememberedValue(handler);
        return handler;
    }

    /**
     * The lookup runs inside a replaceable group keyed i, and the start and end calls must stay
     * balanced around it or the composer's group structure breaks.
     */
    public static String stringResourceAfterGroup(ComposerImpl composerImpl, int i, int i2, ComposerImpl composerImpl2) {
        composerImpl.startReplaceableGroup(i);
        String stringResource = ResultKt.stringResource(i2, composerImpl2);
        composerImpl.endReplaceableGroup();
        return stringResource;
    }

    /**
     * Sets the modifier on the node being built before the string lookup, so the two composer
     * calls keep their order.
     */
    public static String setModifierAndGetString(ComposerImpl composerImpl, Modifier modifier, int i, ComposerImpl composerImpl2) {
        Updater.set_impl(composerImpl, modifier, ComposeUiNode$Companion.getSetModifier());
        return ResultKt.stringResource(i, composerImpl2);
    }

    public static String spacerAndStringResource(Modifier$Companion companion, float f, ComposerImpl composerImpl, int i, ComposerImpl composerImpl2) {
        OffsetKt.Spacer(SizeKt.width_3ABfNKs(companion, f), composerImpl);
        return ResultKt.stringResource(i, composerImpl2);
    }

    /**
     * The list is appended through its toString, so "a", an ArrayList [1, 2] and "b" give "a[1,
     * 2]b".
     */
    public static String concatWithList(String str, List list, String str2) {
        return new StringBuilder(str).append(list).append(str2).toString();
    }

    /**
     * Returns the builder's whole contents, including any text it held before the four strings.
     */
    public static String appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * Always yields exactly one handler; any Throwable while building it is rethrown as
     * ServiceConfigurationError, the error ServiceLoader iterators raise.
     */
    public static Iterator loadExceptionPreHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * If str equals str2, the second put replaces the first, and the map keeps only the length for
     * i2.
     */
    public static void putVariableLengths(int i, HashMap hashMap, String str, int i2, String str2) {
        hashMap.put(str, FieldParser$DataLength.variable(i));
        hashMap.put(str2, FieldParser$DataLength.variable(i2));
    }

    /**
     * Closes the current group with flag z before the vertical Spacer is emitted into the
     * composition.
     */
    public static void endGroupAndSpacer(ComposerImpl composerImpl, boolean z, Modifier$Companion companion, float f, ComposerImpl composerImpl2) {
        composerImpl.end(z);
        OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, f), composerImpl2);
    }

    /**
     * Runs the check first, then sets the type before the default value.
     */
    public static void setStringArgument(String str, NavArgumentBuilder navArgumentBuilder, String str2) {
        _Lifecycles.checkNotNullParameter(str, navArgumentBuilder);
        navArgumentBuilder.setType();
        navArgumentBuilder.setDefaultValue(str2);
    }

    /**
     * Calling getClass on the view model throws NullPointerException when it is null, placing that
     * check between the two parameter checks.
     */
    public static void checkChatArgs(String str, String str2, ChatViewModel chatViewModel, String str3, String str4) {
        _Lifecycles.checkNotNullParameter(str, str2);
        chatViewModel.getClass();
        _Lifecycles.checkNotNullParameter(str3, str4);
    }

    public static void appendFourVoid(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * Each branch is taken from the same identifier, not from the branch before it.
     */
    public static void branchFour(ASN1ObjectIdentifier identifier, String str, String str2, String str3, String str4) {
        identifier.branch(str);
        identifier.branch(str2);
        identifier.branch(str3);
        identifier.branch(str4);
    }

    /**
     * Closes the current group and opens a replaceable group keyed i that the caller must close
     * later; returns whether the composer reports mutableState as changed.
     */
    public static boolean endAndChanged(ComposerImpl composerImpl, boolean z, int i, MutableState mutableState) {
        composerImpl.end(z);
        composerImpl.startReplaceableGroup(i);
        return composerImpl.changed(mutableState);
    }

    /**
     * Throws only when i is 0; the exception message names str, and the stack trace is passed to
     * sanitizeStackTrace before the throw.
     */
    public static void checkNotNullParam(String str, int i) {
        if (i == 0) {
            NullPointerException nullPointerException = new NullPointerException(_Lifecycles.createParameterIsNullExceptionMessage(str));
            _Lifecycles.sanitizeStackTrace(_Lifecycles.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    /**
     * Selectors 1 to 7 pick the matching predicate; 0, negative values and anything above 7 fall
     * to the default, _isMasked$7. Each predicate is called with the same three arguments.
     */
    public static boolean _dispatch_isMasked(int i, int i2, int i3) {
        switch (i) {
            case 1:
                return _isMasked(i, i2, i3);
            case 2:
                return _isMasked$1(i, i2, i3);
            case 3:
                return _isMasked$2(i, i2, i3);
            case 4:
                return _isMasked$3(i, i2, i3);
            case 5:
                return _isMasked$4(i, i2, i3);
            case 6:
                return _isMasked$5(i, i2, i3);
            case 7:
                return _isMasked$6(i, i2, i3);
            default:
                return _isMasked$7(i, i2, i3);
        }
    }

    /**
     * True when the coordinate sum is even, so (2, 3) gives false and (2, 4) gives true.
     */
    public static final boolean _isMasked(int i, int i2, int i3) {
        return ((i2 + i3) & 1) == 0;
    }

    public static final boolean _isMasked$1(int i, int i2, int i3) {
        return (i2 & 1) == 0;
    }

    /**
     * Only i3 is tested, so every third value of i3, starting at 0, gives true.
     */
    public static final boolean _isMasked$2(int i, int i2, int i3) {
        return i3 % 3 == 0;
    }

    public static final boolean _isMasked$3(int i, int i2, int i3) {
        return (i2 + i3) % 3 == 0;
    }

    /**
     * Uses integer division: for (3, 4), 4 / 3 = 1 and 3 / 2 = 1, the sum is 2, which is even, so
     * the result is true.
     */
    public static final boolean _isMasked$4(int i, int i2, int i3) {
        return ((i3 / 3 + i2 / 2) & 1) == 0;
    }

    /**
     * True when the product is a multiple of 6, so any zero coordinate gives true.
     */
    public static final boolean _isMasked$5(int i, int i2, int i3) {
        return (i2 * i3) % 6 == 0;
    }

    /**
     * Java's remainder keeps the sign of the product, so a negative product gives a remainder of
     * at most 0 and the result is true; for (2, 1) the product 2 gives remainder 2, which is below
     * 3, so the result is true.
     */
    public static final boolean _isMasked$6(int i, int i2, int i3) {
        return (i2 * i3) % 6 < 3;
    }

    /**
     * For (2, 2), 4 % 3 = 1, plus the sum 4 gives 5, which is odd, so the result is false.
     */
    public static final boolean _isMasked$7(int i, int i2, int i3) {
        return ((i2 * i3 % 3 + (i2 + i3)) & 1) == 0;
    }

    /**
     * Same pattern as loadExceptionPreHandlers: one Android factory, with any failure wrapped in
     * ServiceConfigurationError.
     */
    public static Iterator loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}
