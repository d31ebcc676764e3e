/*
 * Empty singleton with no members; only its single instance can be referenced.
 */
package timer.state

object RefreshEvent {

}
