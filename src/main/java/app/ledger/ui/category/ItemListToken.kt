/*
 * Subclassing TypeToken keeps the List<LabelItem> type available to Gson at runtime.
 */
package app.ledger.ui.category

import com.app.bill.ui.model.LabelItem
import com.google.gson.reflect.TypeToken

class ItemListToken : TypeToken<List<LabelItem>>()
