/*
 * A conversation's other party name, post title and messages; two fields map snake_case JSON keys.
 */
package com.norrenor.listings.api.models

import com.google.gson.annotations.SerializedName

data class ThreadData(
    @SerializedName("other_name") val otherName: String = "",
    @SerializedName("post_title") val postTitle: String = "",
    val messages: List<ChatMessage> = emptyList(),
)
