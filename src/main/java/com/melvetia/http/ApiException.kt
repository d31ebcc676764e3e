/*
 * Carries a server result code and message as an unchecked exception.
 */
package com.melvetia.http

class ApiException(var code: Int, override var message: String) : RuntimeException()
