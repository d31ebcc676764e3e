/*
 * Checks that FlowWrapper's block emits to its collector in order, gathered by toList inside
 * runBlocking.
 */
package app.coroutines.flow

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowWrapperTest {
    @Test
    fun collectorReceivesWhatTheBlockEmits() = runBlocking {
        assertEquals(listOf(1, 2), FlowWrapper<Int> { emit(1); emit(2) }.toList())
    }
}
