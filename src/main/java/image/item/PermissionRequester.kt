/*
 * Mutable result pair: nullable granted flag defaulting to false, optional message.
 */
package image.item

class PermissionRequester(var granted:Boolean? = false,var message:String? = null)
