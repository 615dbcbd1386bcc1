/*
 * Wraps one page of listings with paging totals; current starts at 1.
 */
package com.norrenor.listings.api.models

import com.google.gson.annotations.SerializedName

data class ListingData(
    val items: List<Listing> = emptyList(),
    val total: Int = 0,
    @SerializedName("total_pages") val totalPages: Int = 0,
    val current: Int = 1
)
