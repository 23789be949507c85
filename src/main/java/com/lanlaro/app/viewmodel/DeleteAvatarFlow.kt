/*
 * Sets the shared auth state to loading, deletes through the repository, then stores either the
 * returned user or the error, with loading off in both cases.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult

/**
 * 删除头像：成功后更新内存中的 user，并清空本地资料缓存里的 avatar_url。
 */
internal suspend fun AuthViewModel.deleteAvatarFlow() {
    _state.value = _state.value.copy(isLoading = true, error = null)
    when (val result = repository.deleteAvatar()) {
        is ApiResult.Success -> {
            _state.value = _state.value.copy(isLoading = false, user = result.data, error = null)
            // 本地资料缓存里的头像地址同步置空
            val sp = MarsApplication.appContext?.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE)
            // If appContext is null, the write is skipped; the key is set to an empty string
            // rather than removed.
            sp?.edit()?.putString("avatar_url", "")?.apply()
        }
        is ApiResult.Error   -> _state.value = _state.value.copy(isLoading = false, error = result.message)
    }
}
