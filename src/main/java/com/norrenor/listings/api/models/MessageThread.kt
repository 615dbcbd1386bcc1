/*
 * Describes one message thread with another participant about a post: preview text, unread count
 * and date. Snake_case JSON keys map to properties, and missing keys keep the defaults.
 */
package com.norrenor.listings.api.models

import com.google.gson.annotations.SerializedName

data class MessageThread(
    @SerializedName("thread_id") val threadId: String = "",
    @SerializedName("other_id") val otherId: Int = 0,
    @SerializedName("other_name") val otherName: String = "",
    @SerializedName("other_av") val otherAv: String = "",
    @SerializedName("post_id") val postId: Int = 0,
    @SerializedName("post_title") val postTitle: String = "",
    val preview: String = "",
    @SerializedName("is_mine") val isMine: Boolean = false,
    val unread: Int = 0,
    val date: String = ""
)
