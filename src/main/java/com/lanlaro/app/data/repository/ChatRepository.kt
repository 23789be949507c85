package com.lanlaro.app.data.repository

import androidx.paging.PagingData
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ChatApi
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.db.MessageDao
import com.lanlaro.app.data.db.MessageStatusDao
import com.lanlaro.app.data.db.PendingOperationDao
import com.lanlaro.app.data.model.AddBannedWordRequest
import com.lanlaro.app.data.model.AddContactRequest
import com.lanlaro.app.data.model.AddMemberRequest
import com.lanlaro.app.data.model.ReactionRequest
import com.lanlaro.app.data.model.ReactionsResponseData
import com.lanlaro.app.data.model.WebMessage
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException

@Singleton
class ChatRepository @Inject constructor(
    private val api: ChatApi,
    private val messageDao: MessageDao,
    private val pendingOpDao: PendingOperationDao,
    private val statusDao: MessageStatusDao,
    private val database: AppDatabase
) {
    /**
     * Search runs against the local message table; each emitted PagingData is mapped item by item
     * from entity to WebMessage.
     */
    fun searchMessages(chatId: String, query: String): Flow<PagingData<WebMessage>> =
        messageDao.searchMessages(chatId, query)
            .map { entityList -> entityList.map { it.toWebMessage() } }

    suspend fun deletePendingOp(pendingId: String) = pendingOpDao.deleteById(pendingId)

    // ===================== Messages - Pagination =====================

    data class MessagesPage(
        val messages: List<WebMessage>,
        val hasMore: Boolean
    )

    // ===================== Private: Actionable error helper =====================

    companion object {
    internal fun actionableError(e: Exception): ApiResult.Error {
        // HTTP errors keep their status code with a fixed message, while IOException and other
        // exceptions carry no code, so callers can tell a server refusal from a connection
        // failure.
        return when (e) {
            is HttpException -> {
                when (e.code()) {
                    401 -> ApiResult.Error("Session expired, please log in again", 401)
                    403 -> ApiResult.Error("You don't have permission for this action", 403)
                    404 -> ApiResult.Error("Resource not found", 404)
                    409 -> ApiResult.Error("Conflict — please retry", 409)
                    410 -> ApiResult.Error("Message was deleted", 410)
                    423 -> ApiResult.Error("Account is locked, try again later", 423)
                    429 -> ApiResult.Error("Too many requests, please wait", 429)
                    // All four server-side codes share one message but keep the actual code, for
                    // example 503 stays 503.
                    500, 502, 503, 504 -> ApiResult.Error("Server error, please try again", e.code())
                    else -> ApiResult.Error("Request failed (${e.code()})", e.code())
                }
            }
            is IOException -> ApiResult.Error("No internet connection. Check Settings > Wi-Fi")
            else -> ApiResult.Error("Unexpected error: ${e.localizedMessage ?: "unknown"}")
        }
    }
    }

    // ===================== Archive =====================

    private suspend fun archiveChatResult(chatId: String): ApiResult<*> {
        return try {
            val response = api.archiveChat(chatId)
            // Success needs both a 2xx status and ok == true in the body, so a 200 with ok false
            // or no body goes to the error branch and reports code 200.
            if (response.isSuccessful && response.body()?.ok == true) {
                // The local archived flag is written only after the server confirms; when
                // appContext is null the cache write is skipped and the result is still Success.
                MarsApplication.appContext?.let { context ->
                    // A failed local cache update does not fail the archive
                    try {
                        AppDatabase.getInstance(context).chatDao().setArchived(chatId, true)
                    } catch (e: Exception) {
                    }
                }
                ApiResult.Success(Unit)
            } else {
                // The server's own error message wins; parseErrorMessage with the localized
                // default is used only when the body has none.
                val msg = response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_archive_chat))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            // Exceptions thrown inside the try, including from the API call, come back as
            // ApiResult.Error instead of propagating.
            actionableError(e)
        }
    }

    // ===================== Banned Words =====================

    private suspend fun addBannedWordResult(chatId: String, word: String): ApiResult<*> {
        return try {
            val response = api.addBannedWord(chatId, AddBannedWordRequest(word))
            if (response.isSuccessful && response.body()?.ok == true) {
                // The body's data becomes the success payload, unlike the other calls here, which
                // return Unit.
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // This path goes straight to parseErrorMessage without first checking
                // body.error.message.
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_banned_word))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    private suspend fun addContactResult(userId: String): ApiResult<*> {
        return try {
            val response = api.addContact(AddContactRequest(userId))
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                val msg = response.body()?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_contact))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    // ===================== Group Members =====================

    private suspend fun addGroupMemberResult(chatId: String, userId: String): ApiResult<*> {
        return try {
            val response = api.addGroupMember(chatId, AddMemberRequest(userId))
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_member))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    // ===================== Join Request Approval =====================

    private suspend fun approveJoinRequestResult(chatId: String, userId: String): ApiResult<*> {
        return try {
            val response = api.approveJoinRequest(chatId, userId)
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_approve_request))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    // ===================== Reactions =====================

    private suspend fun addReactionResult(messageId: String, emoji: String): ApiResult<*> {
        return try {
            val response = api.addReaction(messageId, ReactionRequest(emoji))
            if (response.isSuccessful && response.body()?.ok == true) {
                val data = response.body()!!.data!!
                // Only the reactions list from the response data is handed back to the caller.
                ApiResult.Success((data as ReactionsResponseData).reactions)
            } else {
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_reaction))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }
}
