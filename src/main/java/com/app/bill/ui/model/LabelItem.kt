package com.app.bill.ui.model

/** A saved label (MMKV "billLabelList"). */
class LabelItem(var labelContent: String = "")
