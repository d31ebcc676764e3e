package com.app.camera.ui.album

/** The album's "take a photo" is the camera screen: it reads `isTake` and returns `imageUri`. */
typealias TakePhotoActivity = com.app.home.ui.CameraActivity
