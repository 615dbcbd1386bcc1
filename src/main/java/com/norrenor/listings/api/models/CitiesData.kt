/*
 * Wraps the cities list, which stays empty when the key is absent.
 */
package com.norrenor.listings.api.models

data class CitiesData(
    val cities: List<CityItem> = emptyList(),
)
