/*
 * Turns a sandwich error response into a PokemonErrorResponse by copying the numeric HTTP status
 * code and the text from sandwich's message() extension.
 */
package com.telvolio.fast.mapper

import com.skydoves.sandwich.ApiErrorModelMapper
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message

object ErrorResponseMapper : ApiErrorModelMapper<PokemonErrorResponse> {
    override fun map(apiErrorResponse: ApiResponse.Failure.Error<*>): PokemonErrorResponse =
        PokemonErrorResponse(
            code = apiErrorResponse.statusCode.code,
            message = apiErrorResponse.message()
        )
}
