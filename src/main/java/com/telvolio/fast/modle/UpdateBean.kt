/*
 * A result whose data holds a level, link, title and body.
 */
package com.telvolio.fast.modle

class UpdateBean(
    val data: Data
) : BaseResult(){
    data class Data(
        var level: Int,
        var link: String,
        var title: String,
        var body: String
    )
}
