package com.app.camera.pages.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** The video a picture became, played where the picture was. */
class PictureVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs)
