package app.permissions.rx

/** The answer to one permission request: [name] (the permissions asked, comma-joined), granted, or refused with a rationale to show. */
class Permission(val name: String, val granted: Boolean, val shouldShowRationale: Boolean)
