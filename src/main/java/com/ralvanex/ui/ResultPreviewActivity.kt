package com.ralvanex.ui

/** The image preview, showing a saved result (StyleResultActivity names it ResultPreviewActivity). */
typealias ResultPreviewActivity = com.app.home.preview.ImagePreviewActivity
