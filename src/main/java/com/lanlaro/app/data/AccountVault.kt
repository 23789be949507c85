package com.lanlaro.app.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Хранилище сохранённых аккаунтов для мульти-аккаунт UI.
 *
 * Хранит user_id, username/display_name/avatar_url и access_token/refresh_token.
 *
 * Storage: EncryptedSharedPreferences "mars_account_vault" с ключом "stored_accounts" — JSON array.
 * AES256-SIV для ключей и AES-256-GCM для значений, master key хранится в Android KeyStore.
 */
object AccountVault {

    /**
     * One saved account. Only user_id is used to match entries, so two entries never share it.
     */
    data class StoredAccount(
        val user_id: String,
        val username: String,
        val display_name: String?,
        val avatar_url: String?,
        val access_token: String,
        val refresh_token: String?
    )

    private val gson = Gson()

    /**
     * Открывает EncryptedSharedPreferences. Если Keystore недоступен — исключение
     * пробрасывается наверх, caller'ы его обрабатывают.
     */
    private fun getEncryptedPrefs(context: Context): SharedPreferences {
        /**
         * Returns the same alias on every call. The key is created in the Android KeyStore only on
         * the first call.
         */
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        return EncryptedSharedPreferences.create(
            "mars_account_vault",
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun loadAccounts(context: Context): List<StoredAccount> {
        return loadAccountsOrNull(context) ?: emptyList()
    }

    private fun loadAccountsOrNull(context: Context): List<StoredAccount>? {
        val json = try {
            val prefs = getEncryptedPrefs(context)
            prefs.getString("stored_accounts", null) ?: return emptyList()
        } catch (_: Exception) {
            // A Keystore failure gives null, so writers can tell it from "no accounts" and do not
            // overwrite the stored list.
            return null
        }
        return try {
            val type = object : TypeToken<List<StoredAccount>>() {}.type
            // Gson returns null for a stored JSON "null". That case is mapped to an empty list,
            // like a missing key.
            gson.fromJson<List<StoredAccount>>(json, type) ?: emptyList()
        } catch (_: Exception) {
            // A list that can't be parsed reads as "no accounts", so new sign-ins are still saved.
            emptyList()
        }
    }

    fun saveAccounts(context: Context, list: List<StoredAccount>) {
        try {
            val prefs = getEncryptedPrefs(context)
            // apply() writes to disk asynchronously, but the in-memory prefs change at once. A
            // load right after this sees the new list.
            prefs.edit().putString("stored_accounts", gson.toJson(list)).apply()
        } catch (e: Exception) {
            // Если Keystore отказал — НЕ падаем, только логируем.
            Log.w("AccountVault", "saveAccounts failed", e)
        }
    }

    /**
     * Добавляет аккаунт или заменяет существующий по user_id.
     * При 4+ — удаляет самый старый.
     *
     * @Synchronized — loadAccounts + manipulate + saveAccounts не атомарны,
     * параллельные вызовы могли бы потерять одно из изменений.
     */
    @Synchronized
    fun upsertAccount(context: Context, account: StoredAccount) {
        val current = loadAccountsOrNull(context)?.toMutableList() ?: return
        val idx = current.indexOfFirst { it.user_id == account.user_id }
        if (idx >= 0) {
            current[idx] = account
        } else {
            // Capped at 4 entries. A new fifth account drops index 0, the earliest added:
            // [A,B,C,D] + E gives [B,C,D,E]. Replacing an existing entry keeps its position, so
            // order is insertion order.
            if (current.size >= 4) {
                current.removeAt(0)
            }
            current.add(account)
        }
        saveAccounts(context, current)
    }

    /**
     * Удалить аккаунт по user_id.
     *
     * @Synchronized — loadAccounts + filter + saveAccounts не атомарны.
     */
    @Synchronized
    fun removeAccount(context: Context, userId: String) {
        // An unknown userId still rewrites the unchanged list.
        val current = loadAccountsOrNull(context)?.filter { it.user_id != userId } ?: return
        saveAccounts(context, current)
    }

    /**
     * Обновить access_token (и опционально refresh_token) для существующего аккаунта
     * в хранилище. loadAccounts() возвращает копию, изменения нужно явно
     * сохранить через saveAccounts.
     *
     * @Synchronized — сериализует remove/upsert/update.
     */
    @Synchronized
    fun updateAccountToken(
        context: Context,
        userId: String,
        accessToken: String,
        refreshToken: String?
    ) {
        val current = loadAccounts(context).toMutableList()
        val idx = current.indexOfFirst { it.user_id == userId }
        // An unknown userId changes nothing and skips the save.
        if (idx >= 0) {
            current[idx] = current[idx].copy(
                access_token = accessToken,
                refresh_token = refreshToken ?: current[idx].refresh_token
            )
            saveAccounts(context, current)
        }
    }

    fun getAccount(context: Context, userId: String): StoredAccount? {
        // Not synchronized. It decrypts and parses the whole list on every call.
        return loadAccounts(context).find { it.user_id == userId }
    }
}
