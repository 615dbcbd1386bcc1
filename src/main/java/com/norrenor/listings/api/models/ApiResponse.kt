/*
 * Generic envelope pairing a success flag with a typed payload in data.
 */
package com.norrenor.listings.api.models

data class ApiResponse<T>(
    val success: Boolean,
    val data: T
)
