/*
 * Reply payload holding an unread count that defaults to zero.
 */
package com.norrenor.listings.api.models

data class UnreadData(
    val count: Int = 0,
)
