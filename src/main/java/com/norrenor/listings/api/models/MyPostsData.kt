/*
 * Carries the listings found under a JSON posts key, empty when absent.
 */
package com.norrenor.listings.api.models

data class MyPostsData(
    val posts: List<Listing> = emptyList()
)
