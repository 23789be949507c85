package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult

/**
 * 修改密码：提交期间置加载态，成功写成功态，失败写入错误信息。
 */
internal suspend fun AuthViewModel.changePasswordFlow(currentPassword: String, newPassword: String, code: String) {
    // This builds a new instance rather than a copy, so any earlier success or error is cleared
    // while the request runs.
    _passwordChangeState.value = PasswordChangeState(null, true, false, 0)
    val authResult = repository.changePassword(newPassword = newPassword, currentPassword = currentPassword, code = code)
    when (authResult) {
        is ApiResult.Success -> {
            _passwordChangeState.value = PasswordChangeState(null, false, true, 0)
        }
        is ApiResult.Error -> {
            _passwordChangeState.value = PasswordChangeState(authResult.message, false, false, 0)
        }
    }
}
