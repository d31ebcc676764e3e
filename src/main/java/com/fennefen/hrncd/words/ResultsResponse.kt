package com.fennefen.hrncd.words

import java.io.Serializable

/** The recognized fields of a document, by field name. */
class ResultsResponse : HashMap<String, WordsResponse>(), Serializable
