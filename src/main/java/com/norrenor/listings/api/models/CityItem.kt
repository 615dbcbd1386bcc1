/*
 * Single city as an id and name pair, parsed by Gson.
 */
package com.norrenor.listings.api.models

data class CityItem(
    val id: Int = 0,
    val name: String = "",
)
