/*
 * Reply payload carrying a nonce string, which defaults to empty.
 */
package com.norrenor.listings.api.models

data class NonceData(
    val nonce: String = "",
)
