/*
 * Implements PrefsUtil with non-null Long, so null is not a valid type argument here.
 */
package app.coroutines.flow

class TemplateStore : PrefsUtil<Long>
