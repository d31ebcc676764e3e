package compress.main.listener

/** The image compressor's callback (the picture screens name it LoadCallback). */
typealias LoadCallback = compress.image.engine.CompressCallback
