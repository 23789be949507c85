/*
 * Wraps the call-link endpoints of ApiClient.callLinkApi in suspend functions that report outcomes
 * as returned values rather than as exceptions from the network call. Each method makes one API
 * call and counts it as a success only when the HTTP status is successful and the body's ok flag
 * is true; it then unwraps one field of the body's data. The owner-side operations (list, create,
 * revoke, and list, approve or reject requests) return ApiResult. Their failures carry a parsed
 * message and the HTTP code, and thrown exceptions go to apiErrorResult. The joiner-side
 * lookupBySlug and requestJoin return CallLinkJoinOutcome instead. Failed responses there go
 * through parseCodedError to carry a server error code, and thrown exceptions become NetworkError.
 * The class holds no state besides the API reference, so calls need no particular order.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallLink
import com.lanlaro.app.data.model.CallLinkJoinRequest
import com.lanlaro.app.data.model.CallLinkRequestJoinBody
import com.lanlaro.app.data.model.CreateCallLinkRequest

/**
 * Network operations for call links.
 *
 * Join flow uses [CallLinkJoinOutcome] for richer error shapes than the
 * generic [ApiResult].
 */
class CallLinkRepository {
    /**
     * Taken once per repository instance and shared by every method below.
     */
    private val api = ApiClient.callLinkApi

    /** Returns the call links the caller created. */
    suspend fun listMine(): ApiResult<List<CallLink>> {
        return try {
            val response = api.listMyCallLinks()
            // Both checks are needed: a 2xx response whose body is null or has ok false takes the
            // error branch with the HTTP code. The !! on the next line assumes data is present
            // whenever ok is true; if it is not, the NullPointerException is caught below and
            // becomes a "Network error" result.
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!.links)
            } else {
                ApiResult.Error(
                    response.parseErrorMessage("Failed to load call links"),
                    response.code()
                )
            }
        } catch (e: Exception) {
            // Any exception raised inside the try block, including a null-assertion failure on the
            // body, ends up here with the same fixed label, not only transport failures.
            apiErrorResult("Network error", e)
        }
    }

    /** Creates a new call link. */
    suspend fun create(request: CreateCallLinkRequest): ApiResult<CallLink> {
        return try {
            val response = api.createCallLink(request)
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!.link)
            } else {
                ApiResult.Error(
                    response.parseErrorMessage("Failed to create call link"),
                    response.code()
                )
            }
        } catch (e: Exception) {
            apiErrorResult("Network error", e)
        }
    }

    /** Revokes a call link. */
    suspend fun revoke(id: String): ApiResult<Boolean?> {
        return try {
            val response = api.revoke(id)
            if (response.isSuccessful && response.body()?.ok == true) {
                // The server's revoked flag is passed through as is and may be null, hence the
                // nullable Boolean in the return type.
                ApiResult.Success(response.body()!!.data!!.revoked)
            } else {
                ApiResult.Error(
                    response.parseErrorMessage("Failed to revoke call link"),
                    response.code()
                )
            }
        } catch (e: Exception) {
            apiErrorResult("Network error", e)
        }
    }

    /** Lists the join requests for one of the caller's links. */
    suspend fun listRequests(id: String): ApiResult<List<CallLinkJoinRequest>> {
        return try {
            val response = api.listRequests(id)
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!.requests)
            } else {
                ApiResult.Error(
                    response.parseErrorMessage("Failed to load requests"),
                    response.code()
                )
            }
        } catch (e: Exception) {
            apiErrorResult("Network error", e)
        }
    }

    /** Approves a pending join request. */
    suspend fun approveRequest(id: String, requestId: String): ApiResult<String> {
        return try {
            val response = api.approveRequest(id, requestId)
            if (response.isSuccessful && response.body()?.ok == true) {
                // The status string from the server is returned unchanged; this method does not
                // check which values it can take.
                ApiResult.Success(response.body()!!.data!!.status)
            } else {
                ApiResult.Error(
                    response.parseErrorMessage("Failed to approve request"),
                    response.code()
                )
            }
        } catch (e: Exception) {
            apiErrorResult("Network error", e)
        }
    }

    /** Rejects a pending join request. */
    suspend fun rejectRequest(id: String, requestId: String): ApiResult<String> {
        return try {
            val response = api.rejectRequest(id, requestId)
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(response.body()!!.data!!.status)
            } else {
                ApiResult.Error(
                    response.parseErrorMessage("Failed to reject request"),
                    response.code()
                )
            }
        } catch (e: Exception) {
            apiErrorResult("Network error", e)
        }
    }

    /** Looks up a call link by its slug. */
    suspend fun lookupBySlug(slug: String): CallLinkJoinOutcome {
        return try {
            val response = api.lookupBySlug(slug)
            if (response.isSuccessful && response.body()?.ok == true) {
                // A successful lookup only wraps the link; it does not imply the caller may join,
                // which requestJoin decides.
                CallLinkJoinOutcome.LookupOk(response.body()!!.data!!.link)
            } else {
                parseCodedError(
                    response,
                    defaultCode = "CALL_LINK_LOOKUP_FAILED",
                    defaultMessage = "Failed to load call link"
                )
            }
        } catch (e: Exception) {
            // Uses the exception's own message when there is one, otherwise the fixed text.
            CallLinkJoinOutcome.NetworkError(e.message ?: "Network error")
        }
    }

    /**
     * Submits a join request with the password. The server answers with one of:
     *   admitted → room joined, return roomId
     *   pending  → request created, return requestId
     *   rejected → join refused
     * Any other status is reported as CALL_LINK_UNKNOWN_STATUS.
     */
    suspend fun requestJoin(slug: String, password: String): CallLinkJoinOutcome {
        return try {
            val response = api.requestJoin(slug, CallLinkRequestJoinBody(password))
            if (response.isSuccessful && response.body()?.ok == true) {
                val data = response.body()!!.data!!
                // Only these three exact lowercase strings are recognised. For example, a 200
                // response with status "expired" yields ErrorCoded(200,
                // "CALL_LINK_UNKNOWN_STATUS", "Unknown status: expired").
                when (data.status) {
                    "admitted" -> CallLinkJoinOutcome.Admitted(data.link, data.roomId)
                    "pending" -> CallLinkJoinOutcome.Pending(data.link, data.requestId)
                    "rejected" -> CallLinkJoinOutcome.Rejected(data.link)
                    else -> CallLinkJoinOutcome.ErrorCoded(
                        response.code(),
                        "CALL_LINK_UNKNOWN_STATUS",
                        "Unknown status: ${data.status}"
                    )
                }
            } else {
                // Non-2xx responses and 2xx responses whose ok is not true both land here, so the
                // HTTP code in the result may be a success code.
                parseCodedError(
                    response,
                    defaultCode = "CALL_LINK_REQUEST_FAILED",
                    defaultMessage = "Failed to request join"
                )
            }
        } catch (e: Exception) {
            CallLinkJoinOutcome.NetworkError(e.message ?: "Network error")
        }
    }

    /** Builds an [CallLinkJoinOutcome.ErrorCoded] from a failed response's error body. */
    private fun parseCodedError(
        response: retrofit2.Response<*>,
        defaultCode: String,
        defaultMessage: String
    ): CallLinkJoinOutcome.ErrorCoded {
        // Reading the error body can fail; a failure is treated like an absent body so the
        // defaults are used.
        val raw = try {
            response.errorBody()?.string()
        } catch (_: Exception) {
            null
        }
        var code = defaultCode
        var message = defaultMessage
        // A null or blank body skips parsing and keeps both defaults.
        if (raw != null && raw.isNotBlank()) {
            try {
                val parsed = com.google.gson.Gson().fromJson(
                    raw,
                    com.lanlaro.app.data.model.ApiWrapper::class.java
                )
                // Code and message override the defaults independently. For example, a body with
                // error.code "LINK_FULL" but no message gives "LINK_FULL" with the default
                // message.
                parsed?.error?.code?.let { code = it }
                parsed?.error?.message?.let { message = it }
            } catch (_: Exception) {
                // Unparseable body: fall back to the defaults.
            }
        }
        // The first argument is the HTTP status, separate from the string code parsed from the
        // body.
        return CallLinkJoinOutcome.ErrorCoded(response.code(), code, message)
    }
}
