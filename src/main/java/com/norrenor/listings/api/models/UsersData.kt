/*
 * Reply payload holding a list of admin users, empty by default.
 */
package com.norrenor.listings.api.models

data class UsersData(
    val users: List<AdminUser> = emptyList(),
)
