package app.coroutines.flow

/** Marker supertype of the typed prefs classes in this package. */
interface PrefsUtil<T>
