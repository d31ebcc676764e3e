/*
 * Subclasses base.StringHelper through its no-argument constructor; full qualification avoids a
 * self-reference.
 */
package app.coroutines.flow

class StringHelper : app.coroutines.flow.base.StringHelper()
