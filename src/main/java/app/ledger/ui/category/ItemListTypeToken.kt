/*
 * Captures List<LabelItem> for Gson, exactly as ItemListToken does.
 */
package app.ledger.ui.category

import com.app.bill.ui.model.LabelItem
import com.google.gson.reflect.TypeToken

class ItemListTypeToken: TypeToken<List<LabelItem>>()
