package app.image.transform

/** The app's Base64 image helper (the adapters name it from this package). */
typealias RequestInfo = core.util.common.RequestInfo
