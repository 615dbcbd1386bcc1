/*
 * One Gson-parsed chat entry; is_mine feeds isMine, other keys match names.
 */
package com.norrenor.listings.api.models

import com.google.gson.annotations.SerializedName

data class ChatMessage(
    val id: Int = 0,
    @SerializedName("is_mine") val isMine: Boolean = false,
    val message: String = "",
    val date: String = "",
)
