/*
 * Holds one listing as Gson reads it from JSON, with the snake_case keys mapped to camelCase
 * properties through SerializedName.
 */
package com.norrenor.listings.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson uses it,
 * and keys missing from the JSON keep these defaults, such as currency BYN.
 */
data class Listing(
    val id: Int = 0,
    val title: String = "",
    val excerpt: String = "",
    val thumb: String = "",
    val price: String = "",
    val currency: String = "BYN",
    val date: String = "",
    val author: String = "",
    @SerializedName("author_id") val authorId: Int = 0,
    val category: String = "",
    val city: String = "",
    @SerializedName("is_vip") val isVip: Boolean = false,
    @SerializedName("vip_label") val vipLabel: String = "ТОП",
    @SerializedName("post_type") val postType: String = "g24_listing",
    val content: String = "",
    val images: List<String> = emptyList(),
    val phone: String = "",
    @SerializedName("is_owner") val isOwner: Boolean = false,
    val logged: Boolean = false,
    @SerializedName("author_viber") val authorViber: String = "",
    val status: String = "",
    @SerializedName("status_label") val statusLabel: String = ""
)
