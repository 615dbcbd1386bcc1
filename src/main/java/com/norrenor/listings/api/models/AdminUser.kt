/*
 * Gson-parsed user record; absent JSON keys leave zero or empty defaults, and display_name feeds
 * displayName.
 */
package com.norrenor.listings.api.models

import com.google.gson.annotations.SerializedName

data class AdminUser(
    val id: Int = 0,
    val login: String = "",
    @SerializedName("display_name") val displayName: String = "",
    val email: String = "",
    val role: String = "",
    val registered: String = "",
)
