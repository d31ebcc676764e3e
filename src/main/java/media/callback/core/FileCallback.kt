package media.callback.core

/** The image compressor's callback (the video screen names it FileCallback). */
typealias FileCallback = compress.image.engine.CompressCallback
