package com.fennefen.hrncd.words

import java.io.Serializable

/** The recognized fields of a card, by field name. */
class ResultResponse : HashMap<String, WordsResponse>(), Serializable
