/*
 * Captures the generic List<DailyBillGroup> type so Gson can deserialize bill groups.
 */
package app.ledger.ui.category

import com.app.bill.model.DailyBillGroup
import com.google.gson.reflect.TypeToken

class AccountListTypeToken: TypeToken<List<DailyBillGroup>>()
