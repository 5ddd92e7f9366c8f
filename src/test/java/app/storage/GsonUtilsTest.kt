/*
 * Checks that GsonUtils maps snake_case server JSON onto UnAckOrderResponse, and that the
 * library's string resources resolve under Robolectric.
 */
package app.storage

import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.bean.UnAckOrderResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GsonUtilsTest {

    @Test
    fun readsServerJsonIntoBeanAndRIsInReach() {
        val json = """{"code":200,"data":[{"purchase_token":"tok","w_product_name":"gem_1","quantity":2}],"message":"ok","trace_id":"t"}"""
        val response = GsonUtils.fromJson(json, UnAckOrderResponse::class.java)
        assertEquals("gem_1", response.data!![0].w_product_name)
        assertEquals(2, response.data!![0].quantity)
        // Malformed input gives null instead of throwing, so callers must handle null.
        assertNull(GsonUtils.fromJson("{not json", UnAckOrderResponse::class.java))
        assertEquals("1.4.0", RuntimeEnvironment.getApplication().getString(R.string.wonder_os_google_version))
    }
}
