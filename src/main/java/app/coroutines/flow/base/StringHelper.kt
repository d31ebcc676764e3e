/*
 * Declares no members; because it is open, other classes can extend it.
 */
package app.coroutines.flow.base

open class StringHelper
