/*
 * Holds an error's numeric code and a message that may be null.
 */
package com.telvolio.fast.mapper

data class PokemonErrorResponse(
    val code: Int,
    val message: String?,
)
