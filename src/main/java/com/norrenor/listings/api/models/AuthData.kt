/*
 * Authentication result parsed by Gson, where snake_case keys such as user_id, is_admin and
 * api_token map onto camelCase properties through SerializedName.
 */
package com.norrenor.listings.api.models

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("display_name") val displayName: String = "",
    val email: String = "",
    @SerializedName("is_admin") val isAdmin: Boolean = false,
    val nonce: String = "",
    val message: String = "",
    @SerializedName("api_token") val apiToken: String = "",
)
