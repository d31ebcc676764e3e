/*
 * Holds one history record; of the constructor values, only `timestamp` is kept as a property.
 */
package app.feature.main.history

class NotebookEntry(
    var timestamp: Long = 0,
    title: String = "",
    selected: Boolean = false,
    pinned: Boolean = false
)
