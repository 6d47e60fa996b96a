package com.skydoves.view

/**
 * What the no-network view shows: the message, and whether the retry button is offered.
 */
class ErrorMsgBean {

  /**
   * Shown as given; an empty string leaves the message blank.
   */
  var errorMsg: String = ""

  @JvmField
  var canRetry: Boolean = false

  /**
   * The same flag under its Java-bean name, which BaseActivity sets.
   */
  var isCanRetry: Boolean by ::canRetry
}
