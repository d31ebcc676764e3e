/*
 * One page of BrainsBean items, with total and paging values kept as strings.
 */
package com.zenbevex.bean

data class AnswerBean(val total: String, val pagenum:String, val pagesize:String, var list: List<BrainsBean>? = null)
