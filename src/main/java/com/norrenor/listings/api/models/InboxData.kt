/*
 * Wraps inbox threads as a list, empty when the key is absent.
 */
package com.norrenor.listings.api.models

data class InboxData(
    val threads: List<MessageThread> = emptyList(),
)
