package com.norrenor.listings.api.models

/**
 * message is null when the reply carries none, so callers fall back to their own text.
 */
data class SimpleMessage(
    val message: String? = null,
)
