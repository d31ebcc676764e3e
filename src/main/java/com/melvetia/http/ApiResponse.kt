/*
 * Wraps a server reply; apiData returns the payload only when code is 200, and otherwise throws
 * ApiException.
 */
package com.melvetia.http

 data class ApiResponse <T>(val code: Int, val message: String, var data: T?){

         fun apiData(): T? {
             if (code != 200) {
                 /**
                  * 抛出我们自己定义的 ApiException 异常
                  */
                 throw ApiException(code, message)
             }
             return data
         }
 }
