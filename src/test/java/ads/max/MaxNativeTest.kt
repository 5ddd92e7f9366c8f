/*
 * Checks that a MAX native ad shown at the Top position is added to the activity's content view as
 * a MaxNativeAdView built from the library's layout, is refreshed after 30 seconds by a new view
 * that replaces the old one and reports its show again, and is removed with a close report by
 * hideNative. ShowEvents, idle and idleUntil come from the package-level helpers in
 * AppLovinProviderTest's file.
 */
package ads.max

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.AdManager
import ads.AdType
import ads.EvlaLinSdk2
import androidx.core.view.children
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.evlaLin.mediation.sdk.enums.NativePosition
import lorveno.AdInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.SoftReference

@RunWith(RobolectricTestRunner::class)
class MaxNativeTest {

    /**
     * The business map and activity reference are static and would otherwise reach the next test.
     */
    @After
    fun tearDown() {
        AdManager.mBusinessMap.clear()
        EvlaLinSdk2.activityRef = SoftReference(null)
    }

    @Test
    fun nativeRendersIntoItsLayoutAndIsRefreshedAfter30Seconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        EvlaLinSdk2.mApplication = activity.application
        EvlaLinSdk2.activityRef = SoftReference(activity)
        AdManager.mBusinessMap["n1"] = AppLovinProvider
        val events = ShowEvents()
        val native = AdInstance(AdConfigBean("", AdType.NATIVE, "n1", "u-native", false)).apply { loadAd(); idle() }
        val ad = native.adObject as MaxNative
        ad.mNativePosition = NativePosition.Top

        native.showAd("s1", events); idle()
        val shown = content.children.single { it is MaxNativeAdView }
        assertNotNull(shown.findViewById<View>(R.id.cta_button))
        // The Top position gives gravity TOP or CENTER in the content view's FrameLayout params.
        assertEquals(Gravity.TOP or Gravity.CENTER, (shown.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(listOf("show:s1"), events.log)

        // Waits up to 40 s, polling until the first view leaves its parent.
        idleUntil(40_000) { shown.parent == null }
        assertNull(shown.parent)
        // Exactly one native view is left, so the refreshed view replaced the old one instead of
        // being added beside it.
        assertEquals(1, content.children.count { it is MaxNativeAdView })
        assertEquals(listOf("show:s1", "show:s1"), events.log)

        ad.hideNative(true, null); idle()
        assertEquals(0, content.children.count { it is MaxNativeAdView })
        // hideNative(true, null) removes the view and reports a close with rewarded false.
        assertEquals("close:s1:false", events.log.last())
    }
}
