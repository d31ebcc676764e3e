package com.app.account.bill.model

/** Posted on EventBus when a bill was saved, so the bills tab reloads. */
class BillChangedEvent(val type: Int)
