/*
 * Checks that CategoryIconMapper.getIconResId gives related labels one icon, keeps distinct labels
 * apart and returns a single fallback for any label without an exact match.
 */
package app.ledger.ui.category

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CategoryIconMapperTest {
    @Test
    fun labelsShareIconsAndUnknownFallsBack() {
        assertEquals(CategoryIconMapper.getIconResId("医疗费"), CategoryIconMapper.getIconResId("医药费"))
        assertNotEquals(CategoryIconMapper.getIconResId("油费"), CategoryIconMapper.getIconResId("房租"))
        // exact match only: an unknown or padded label gets the default icon
        assertEquals(CategoryIconMapper.getIconResId("银行理财收益"), CategoryIconMapper.getIconResId(" 油费"))
    }
}
