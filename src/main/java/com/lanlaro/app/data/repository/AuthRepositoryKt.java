/*
 * Turns server user data and failed Retrofit responses into values the app can show. Both error
 * parsers read the error body as text and decode it with Gson into an envelope holding a code and
 * a message. They then pass messages through sanitizeErrorMessage, which replaces token-related
 * wording with the localized session-expired string. apiErrorResult wraps a caught exception in an
 * ApiResult.Error but lets cancellation escape, using rethrowUnchecked to do so.
 */
package com.lanlaro.app.data.repository;

import com.ai7talk.app.debug.R;
import com.google.gson.Gson;
import com.lanlaro.app.MarsApplication;
import com.lanlaro.app.data.model.ApiErrorBody;
import com.lanlaro.app.data.model.User;
import com.lanlaro.app.data.model.UserData;

import java.util.Locale;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class AuthRepositoryKt {
    // UserData has no subscription tier, so the user gets the "free" tier.
    public static final User toUser(UserData data) {
        return new User(data.getId(), data.getUsername(), data.getDisplayName(), data.getBio(),
                data.getAvatarUrl(), data.getEmail(), data.getCreatedAt(), data.isOnline(),
                data.getTwoFactorEnabled(), "free");
    }

    /**
     * Returns a pair of code and message, either of which may be null. Blank values become null,
     * and the message is sanitized while the code is returned as sent. A missing or blank body, a
     * null envelope, or any exception while reading or parsing gives (null, null).
     */
    public static final Pair<String, String> parseErrorEnvelope(Response<?> response) {
        Pair<String, String> pair;
        try {
            // OkHttp's string() consumes the body, so after this call the same response's error
            // body cannot be read again by the other parser.
            ResponseBody responseBody = response.errorBody();
            String raw = responseBody != null
                    ? responseBody.string()
                    : null;
            if (raw == null || StringsKt.isBlank(raw))
                return new Pair<>(null, null);
    
            ErrorEnvelope envelope = new Gson()
                    .fromJson(raw, ErrorEnvelope.class);
            ApiErrorBody inner;
            String code = (envelope != null && (inner = envelope.getError()) != null)
                    ? inner.getCode()
                    : null;
            if (code != null) {
                if (StringsKt.isBlank(code))
                {
                    code = null;
                }
            }
            ApiErrorBody apiErrorBody = envelope != null
                    ? envelope.getError() : null;
            String message = (apiErrorBody != null) ? apiErrorBody.getMessage() : null;
            if (message != null)
            {
                if (StringsKt.isBlank(message))
                {
                    message = null;
                }
            }
            String safeMessage = message != null ? sanitizeErrorMessage(message) : null;
                
            pair = new Pair<>(code, safeMessage);
        } catch (Exception ignored) {
            pair = new Pair<>(null, null);
        }
        return pair;
    }

    /**
     * For a 401 whose code is AUTH_INVALID_CREDENTIALS or 2FA_INVALID_CODE, returns the server
     * text unsanitized, or fallback if that text is blank. Otherwise returns a non-blank server
     * message, sanitized. With no usable message, or after any exception, a 401 gives the
     * session-expired string and any other status gives fallback. For example, a 401 with an empty
     * body yields the session-expired string.
     */
    public static final String parseErrorMessage(Response<?> response, String fallback) {
        try {
            ResponseBody responseBody = response.errorBody();
            String raw = responseBody != null ? responseBody.string() : null;
            String message;
            String code;
            if (raw == null || StringsKt.isBlank(raw)) {
                message = null;
                code = null;
            } else {
                ErrorEnvelope envelope = new Gson().fromJson(raw, ErrorEnvelope.class);
                ApiErrorBody error = envelope != null ? envelope.getError() : null;
                code = error != null ? error.getCode() : null;
                message = error != null ? error.getMessage() : null;
            }
            if (response.code() == 401 &&
                    (Intrinsics.areEqual(code, "AUTH_INVALID_CREDENTIALS")
                     || Intrinsics.areEqual(code, "2FA_INVALID_CODE")) )
            {
                return message != null && !StringsKt.isBlank(message) ? message : fallback;
            }
            if (message != null && !StringsKt.isBlank(message)) {
                return sanitizeErrorMessage(message);
            }
        } catch (Exception ignored) {
        }
        if (response.code() == 401) {
            return MarsApplication.Companion.getString(R.string.error_session_expired);
        }
        return fallback;
    }

     /**
      * Lowercases with Locale.ROOT so matching ignores case whatever the device language. Returns
      * the session-expired string when the text has "access token" together with "expired" or
      * "refresh", or has both "token" and "invalid". For example, "Access Token has expired" and
      * "Invalid token" are replaced, while "Wrong password" comes back unchanged.
      */
     public static final String sanitizeErrorMessage(String message) {
         Intrinsics.checkNotNullParameter(message, "message");
         Locale locale = Locale.ROOT;
         String lower = message.toLowerCase(locale);
         Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
         if (!StringsKt.contains(lower, "access token", false) || !StringsKt.contains(lower, "expired", false) && !StringsKt.contains(lower, "refresh", false)) {
             if (StringsKt.contains(lower, "token", false) && StringsKt.contains(lower, "invalid", false)) {
                 return MarsApplication.Companion.getString(R.string.error_session_expired);
             } else {
                 return message;
             }
         } else {
             return MarsApplication.Companion.getString(R.string.error_session_expired);
         }
     }

    
     /**
      * A CancellationException is thrown back unchanged rather than turned into an error result.
      * Any other exception becomes an Error with its message, or with fallback when the message is
      * null.
      */
     public static final ApiResult.Error apiErrorResult(String fallback, Exception e) {
        String message;
        try {
             if (e instanceof CancellationException) throw e;
             message = e.getMessage();
             
             return new ApiResult.Error(message != null ? message : fallback, 0, null);
         } catch (Throwable thrown) {
             throw rethrowUnchecked(thrown);
         }
     }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves as it is, checked or not.
        // The RuntimeException return type only lets callers write throw, and the method never
        // returns normally.
        throw (T) thrown;
    }
}
