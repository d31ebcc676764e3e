/*
 * Immutable pair of a content string and its answer string.
 */
package com.zenbevex.bean

data class BrainsBean(val content:String,val answer:String)
