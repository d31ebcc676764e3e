package com.app.bill.bean

import com.app.bill.model.DailyBillGroup

/** The bills kept locally while logged out, uploaded after login. */
class LocalBillCommitBean(val billInfoList: List<DailyBillGroup>)
