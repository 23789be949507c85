package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.User
import com.lanlaro.app.data.model.UserData
import retrofit2.Response

// Kotlin forms of the error helpers in AuthRepositoryKt.java, as the repositories call them.

/** The text to show for a failed [response], else [fallback]. */
fun parseErrorMessage(response: Response<*>, fallback: String): String =
    AuthRepositoryKt.parseErrorMessage(response, fallback)

@JvmName("parseErrorMessageOf")
fun Response<*>.parseErrorMessage(fallback: String): String =
    AuthRepositoryKt.parseErrorMessage(this, fallback)

/** (error code, message) from the error body; each null when absent. */
fun parseErrorEnvelope(response: Response<*>): Pair<String?, String?> =
    AuthRepositoryKt.parseErrorEnvelope(response)

fun sanitizeErrorMessage(message: String): String = AuthRepositoryKt.sanitizeErrorMessage(message)

fun apiErrorResult(fallback: String, e: Exception): ApiResult.Error = AuthRepositoryKt.apiErrorResult(fallback, e)

fun UserData.toUser(): User = AuthRepositoryKt.toUser(this)

/** The app's string with this id. */
fun Int.tr(): String = MarsApplication.getString(this)
