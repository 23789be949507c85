package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult

/**
 * 关闭账户：成功后清理本机会话并重置登录态，失败写入错误信息。
 */
internal suspend fun AuthViewModel.deactivateAccountFlow(password: String) {
    _deactivateAccountState.value = AuthViewModel.DeactivateAccountState(isLoading = true)
    val res = repository.deactivateAccount(password)
    when (res) {
        is ApiResult.Success -> {
            // Success is published before cleanup and the AuthState reset. If
            // cleanupDeadAccountSession throws, success stays true with the old login state.
            _deactivateAccountState.value = AuthViewModel.DeactivateAccountState(isLoading = false, success = true)
            cleanupDeadAccountSession() // logout by dead session
            _state.value = AuthState() // 重置登录态
        }
        is ApiResult.Error -> {
            _deactivateAccountState.value = AuthViewModel.DeactivateAccountState(isLoading = false, error = res.message)
        }
    }
}
