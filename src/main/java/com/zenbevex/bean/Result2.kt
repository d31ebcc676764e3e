/*
 * Error extends Result2<Nothing>, so through covariance it fits any Result2<T>.
 */
package com.zenbevex.bean

/** The outcome of a repository call: its data, or the exception that stopped it. */
sealed class Result2<out T> {
    data class Success<out T>(val data: T) : Result2<T>()
    data class Error(val exception: Exception) : Result2<Nothing>()
}
