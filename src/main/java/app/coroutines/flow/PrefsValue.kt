/*
 * Implements PrefsUtil<Any?> with an empty declaration, taking all behaviour from PrefsUtil.
 */
package app.coroutines.flow

class PrefsValue : PrefsUtil<Any?>
