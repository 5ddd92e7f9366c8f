/*
 * Renders a loaded LevelPlay native ad as a card over the activity's content view. It is used as a
 * (Boolean) -> Boolean callback: invoke ignores its argument, posts the work to the content view
 * and returns true. The posted step inflates the native layout, fills the title, body, advertiser,
 * icon and call-to-action from adapter.nativeAd, and sizes and places the card from the adapter's
 * padding and position. It then adds the card, registers the views with the ad and moves the ad
 * from nativeAd to pendingNativeAd. The close button hides the native ad for the adapter's scene
 * through AdManager.
 */
package ads.levelplay

import ads.AdManager
import app.storage.ScreenUtil
import crypto.StringDecryptor
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.enums.NativePosition

class NativeAdBinder(
    private val activity: Activity,
    private val adapter: NativeAdWrapper
) : (Boolean) -> Boolean {

    override fun invoke(success: Boolean): Boolean {
        // The !! throws if the activity has no content view.
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Posting defers the inflation to a later pass of the main message loop, so it runs after
        // invoke has returned.
        contentView.post {
            inflateNativeAd(activity, adapter, contentView)
        }
        return true
    }

    companion object {
        private fun inflateNativeAd(
            activity: Activity,
            adapter: NativeAdWrapper,
            contentView: ViewGroup
        ) {
            // Inflated without a parent so that the FrameLayout params set below apply. The cast
            // throws if inflation returns null or a root that is not a NativeAdLayout.
            val nativeView = ContextCompat.getSystemService(activity, LayoutInflater::class.java)
                ?.inflate(R.layout.wsdk_layout_native, null) as NativeAdLayout

            // 初始化视图组件，使用明确的ID
            val titleView = nativeView.findViewById<TextView>(R.id.ad_title)!!
            val advertiser = nativeView.findViewById<TextView>(R.id.ad_advertiser)!!
            val desView = nativeView.findViewById<TextView>(R.id.ad_body)!!
            val iconView = nativeView.findViewById<ImageView>(R.id.ad_app_icon)!!
            // The media view is looked up without !!, so it may be null and is passed to
            // setMediaView as it is.
            val mediaView = nativeView.findViewById<LevelPlayMediaView>(R.id.ad_media)
            val cta_button = nativeView.findViewById<TextView>(R.id.ad_call_to_action)!!
            val iv_ad_close = nativeView.findViewById<ImageView>(R.id.iv_ad_close)!!

            iv_ad_close.setOnClickListener {
                onCloseClicked(adapter, it)
            }

            // If the ad is null, the texts are filled with empty strings and the card is not added
            // at the end.
            val ad = adapter.nativeAd
            // 设置广告标题
            titleView.text = ad?.title ?: ""
            desView.text = ad?.body ?: ""
            advertiser.text = ad?.advertiser ?: ""
            //如果广告主信息为空，则隐藏该标签
            if (TextUtils.isEmpty(ad?.advertiser)) {
                advertiser.visibility=View.GONE
            }else{
                advertiser.visibility=View.VISIBLE
            }
            // Extra height in dp for the text area below the media: 137 with a body, 117 without
            // one.
            var textSize=137

            //如果广告正文为空，则隐藏该标签
            if (TextUtils.isEmpty(ad?.body)) {
                desView.visibility=View.GONE
                textSize=117//如果正文为空，那么原布局高度应该减去20DP
            }else{
                desView.visibility=View.VISIBLE
            }


            // A fixed label is used when the ad gives no call-to-action text.
            cta_button.text = ad?.callToAction ?: StringDecryptor.decrypt("", "")

            // 设置广告图标
            val coverImage = ad?.icon
            // The icon is shown only when the ad has an icon with a drawable; otherwise it is
            // hidden.
            if (coverImage != null && coverImage.drawable != null) {
                val adCoverImageView = iconView
                coverImage.drawable?.let { drawable ->
                    adCoverImageView.setImageDrawable(drawable)
                    adCoverImageView.setVisibility(View.VISIBLE)
                }
            } else {
                iconView.setVisibility(View.GONE)
            }
            //注册title icon cta button mediaview覆盖的view和click区域
            nativeView.setTitleView(titleView)
            nativeView.setIconView(iconView)
            nativeView.setMediaView(mediaView)
            nativeView.setCallToActionView(cta_button)
            nativeView.setBodyView(desView)

            // 设置卡片位置
            val margin = adapter.getTopBottomPadding(activity)
            val nativeParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Padding is a share of the window width on a 750 scale, using integer math. For a
            // 1080 px window with padding 30: 1080*30/750 = 43, so the width is 1037.
            nativeParams.width =
                ScreenUtil.getWindowWidth(activity) - ScreenUtil.getWindowWidth(
                    activity
                ) * adapter.mNativeLeftRightPadding / 750
            // The media area is 0.523 of the width, plus the text height. For width 1037 and
            // dp2px(137) = 360, the height is (542.351 + 360).toInt() = 902.
            nativeParams.height =
                (nativeParams.width * 0.523 + ScreenUtil.dp2px(textSize, activity)).toInt()

            // 根据广告位置设置布局参数
            if (NativePosition.Bottom == adapter.mNativePosition) {
                nativeParams.bottomMargin = margin
                nativeParams.gravity = Gravity.BOTTOM or Gravity.CENTER
            } else {
                nativeParams.topMargin = margin
                nativeParams.gravity = Gravity.TOP or Gravity.CENTER
            }
            nativeView.layoutParams = nativeParams
            // 添加视图到内容视图
            ad?.let {
                contentView.addView(nativeView)
                nativeView.registerNativeAdViews(it)
                adapter.isShowing = true
                adapter.pendingNativeAd = adapter.nativeAd
                adapter.nativeAd = null
            }
        }

        /**
         * The clicked view is unused; the ad is hidden by the adapter's scene.
         */
        private fun onCloseClicked(adapter: NativeAdWrapper, view: View) {
            AdManager.hideNative(adapter.mAdScene)
        }
    }
}
