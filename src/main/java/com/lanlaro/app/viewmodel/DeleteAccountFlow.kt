package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult

/**
 * 删除账户：成功后清理本机会话并重置登录态，失败写入错误信息。
 */
internal suspend fun AuthViewModel.deleteAccountFlow(password: String, code: String) {
    _deleteAccountState.value = AuthViewModel.DeleteAccountState(isLoading = true)
    val res = repository.deleteAccount(password, code)
    when (res) {
        is ApiResult.Success -> {
            // Success is published before cleanup and the reset. If cleanupDeadAccountSession
            // throws, success stays true with the old AuthState.
            _deleteAccountState.value = AuthViewModel.DeleteAccountState(isLoading = false, success = true)
            cleanupDeadAccountSession() // logout by dead session
            _state.value = AuthState() // 重置登录态
        }
        is ApiResult.Error -> {
            _deleteAccountState.value = AuthViewModel.DeleteAccountState(isLoading = false, error = res.message)
        }
    }
}
