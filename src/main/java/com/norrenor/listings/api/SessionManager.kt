/*
 * Wraps the app's preferences file with typed properties for the user, the API token and the
 * nonce, and fetches a new nonce from the server. ApiClient reads the token and stores its cookies
 * in the same file, so writes here change what later requests carry.
 */
package com.norrenor.listings.api

import android.content.Context
import android.content.SharedPreferences
import com.norrenor.listings.api.models.ApiResponse
import com.norrenor.listings.api.models.NonceData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("gorod24_listings_prefs", Context.MODE_PRIVATE)

    var apiToken: String
        get() = prefs.getString("api_token", "") ?: ""
        set(value) = prefs.edit().putString("api_token", value).apply()

    var userId: Int
        get() = prefs.getInt("user_id", 0)
        set(value) = prefs.edit().putInt("user_id", value).apply()

    var displayName: String
        get() = prefs.getString("display_name", "") ?: ""
        set(value) = prefs.edit().putString("display_name", value).apply()

    var username: String
        get() = prefs.getString("username", "") ?: ""
        set(value) = prefs.edit().putString("username", value).apply()

    var email: String
        get() = prefs.getString("email", "") ?: ""
        set(value) = prefs.edit().putString("email", value).apply()

    var isAdmin: Boolean
        get() = prefs.getBoolean("is_admin", false)
        set(value) = prefs.edit().putBoolean("is_admin", value).apply()

    /**
     * A user id of 0, the default when none is stored, counts as logged out.
     */
    val isLoggedIn: Boolean get() = userId > 0

    val nonce: String
        get() = prefs.getString("nonce", "") ?: ""

    /**
     * Runs on the IO dispatcher and stores the nonce before returning it; a non-2xx status or an
     * empty nonce throws IOException and leaves the old nonce in place. ApiClient.init must have
     * run, or get() throws.
     */
    suspend fun fetchNonce(): String = withContext(Dispatchers.IO) {
        val response = ApiClient.get().getNonce(action = "g24_get_nonce")
        if (response.isSuccessful) {
            val body = response.body()
            val newNonce = body?.data?.nonce ?: ""
            if (newNonce.isNotEmpty()) {
                setNonce(newNonce)
                newNonce
            } else {
                throw IOException("Сервер не вернул nonce (success=${body?.success}, data=${body?.data})")
            }
        } else {
            throw IOException("Ошибка сервера ${response.code()}: ${response.message()}")
        }
    }

    fun setNonce(value: String) = prefs.edit().putString("nonce", value).apply()

    /**
     * Clearing the whole file also removes the token and the cookie entry that ApiClient uses;
     * reset then empties its in-memory cookies and drops the service.
     */
    fun clear() {
        prefs.edit().clear().apply()
        ApiClient.reset()
    }
}
