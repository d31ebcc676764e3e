package com.app.bill.ui.model

/** A category cell: its name and its icon, plain and selected. */
class BillItem(val billName: String, val billIcon: Int, val billIconSelect: Int)
