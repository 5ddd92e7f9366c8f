/*
 * Plays a VAST ad's cached video in a MediaPlayer drawn on a SurfaceView and reports every step to
 * the ad's callback. onCreate takes the ad once from the subclass, shows the first companion
 * banner and prepares the player. Preparation starts playback and a one-second tick on the main
 * looper that reports whole seconds. Completion stops the tick, reports the remaining seconds and
 * the end, and shows the first end card; an error or a close ends the screen. Pause and resume
 * follow the activity lifecycle, and onDestroy releases the player.
 */
package com.td.playercommon.video

import android.app.Activity
import android.app.AlertDialog
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import com.evlaLin.mediation.R
import com.td.core.TDError
import com.td.core.base.ad.BaseAd
import com.td.core.vast.CompanionCreative
import com.td.core.vast.VastAd

/**
 * Plays the cached video of a VAST ad with its companion banner, mute, feedback and close
 * controls, then its end card, and reports each step to the ad's [BaseAd.AdEventCallback].
 */
abstract class TDVideoActivity : Activity() {
    /**
     * Set in onCreate. Every later use sits behind a path that exists only after it is set, such
     * as a non-null player or a view listener.
     */
    private lateinit var mCallback: BaseAd.AdEventCallback
    private var mPlayer: MediaPlayer? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Whether playback ever started; on error this chooses between onAdDismissed and
     * onAdShowedFail.
     */
    private var mImpressed = false
    /**
     * Set on completion; close reports a skip while it is false.
     */
    private var mCompleted = false
    /**
     * Set only when onPause paused a playing video, so onResume restarts only what it paused.
     */
    private var mPaused = false
    private var mMuted = false
    /**
     * The last second reported to onProgressChanged. It starts at -1 so that second 0 is reported
     * first.
     */
    private var mLastPosition = -1
    private val mTick = object : Runnable {
        override fun run() {
            // The position is cut to whole seconds, so 2,999 ms gives 2.
            mPlayer?.let { reportProgress(it.currentPosition / 1000) }
            // Reposts itself every second until complete, fail or onDestroy removes it.
            mHandler.postDelayed(this, 1000)
        }
    }

    /** The callback and the VAST ad of the ad handed to this screen, null when none was. */
    protected abstract fun takeAd(): Pair<BaseAd.AdEventCallback, VastAd?>?

    /** The video was played to its end. */
    protected open fun onVideoCompleted() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no ad handed over, the screen finishes without reporting anything.
        val (callback, vastAd) = takeAd() ?: return finish()
        mCallback = callback
        val videoAd = vastAd?.videoAd
        // The video must already be in VideoCache. A missing video ad or an uncached file fails
        // the show before any view is set.
        if (videoAd == null || !VideoCache.isCached(this, Uri.parse(videoAd.mediaUrl))) {
            callback.onAdShowedFail(TDError.AD_IS_INVALID)
            return finish()
        }
        setContentView(R.layout.td_activity_video)
        val video = findViewById<SurfaceView>(R.id.td_video)
        video?.setOnClickListener { callback.onVideoClicked() }
        video?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Attaches the player to the surface once it exists, and detaches it when the
                // surface goes away.
                mPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mPlayer?.setDisplay(null)
            }
        })
        findViewById<View>(R.id.td_mute)?.setOnClickListener { setMuted(!mMuted) }
        findViewById<View>(R.id.td_feedback)?.setOnClickListener {
            // which is the index of the chosen item, passed on as the feedback type.
            AlertDialog.Builder(this).setItems(R.array.td_feedback_types) { _, which -> callback.onFeedBackSubmit(which) }.show()
        }
        findViewById<View>(R.id.td_close)?.setOnClickListener { close() }
        // Only the first banner is shown, and it is reported as impressed as soon as it is loaded.
        videoAd.companions?.getOrNull(0)?.let {
            showCreative(it, R.id.td_companion, R.id.td_companion_web, R.id.td_companion_click) { callback.onBannerClicked() }
            callback.onBannerImpressed()
        }
        val player = MediaPlayer()
        mPlayer = player
        // Playback, the impression and the progress tick all start only once the player is
        // prepared.
        player.setOnPreparedListener {
            it.start()
            mImpressed = true
            callback.onVideoImpressed()
            mHandler.post(mTick)
        }
        player.setOnCompletionListener { complete(vastAd) }
        // Returning true marks the error as handled, so the completion listener is not called
        // after it.
        player.setOnErrorListener { _, _, _ ->
            fail()
            true
        }
        try {
            // Plays the local cached file, not the remote URL. Any failure to open or prepare goes
            // through fail.
            player.setDataSource(VideoCache.getCachedFile(this, Uri.parse(videoAd.mediaUrl)).path)
            player.prepareAsync()
        } catch (e: Exception) {
            fail()
        }
    }

    /** Reports each whole second up to [position] once. */
    private fun reportProgress(position: Int) {
        // Adding 999 before dividing rounds up to whole seconds, so 30,500 ms gives 31.
        val total = ((mPlayer?.duration ?: 0) + 999) / 1000
        // Catches up one call per second, so a late tick still reports each second once. For
        // example, with last 3 and position 5 it reports 4, then 5.
        while (mLastPosition < position) {
            mLastPosition++
            mCallback.onProgressChanged(total, mLastPosition)
        }
    }

    private fun complete(vastAd: VastAd) {
        mCompleted = true
        mHandler.removeCallbacks(mTick)
        // Reports every second up to the rounded-up end, so a final partial second is reported
        // too.
        reportProgress(((mPlayer?.duration ?: 0) + 999) / 1000)
        mCallback.onVideoEnd()
        // The subclass hook runs after onVideoEnd and before the end card shows.
        onVideoCompleted()
        // Only the first end card is shown; with none, the screen stays open until closed.
        vastAd.endCards?.getOrNull(0)?.let {
            showCreative(it, R.id.td_end_card, R.id.td_end_card_web, R.id.td_end_card_click) { mCallback.onEndCardClicked() }
            mCallback.onEndCardImpressed()
        }
    }

    private fun fail() {
        mHandler.removeCallbacks(mTick)
        mCallback.onVideoShowedError()
        // Before playback started the show itself failed; after it started, the ad was seen, so it
        // is dismissed.
        if (mImpressed) {
            mCallback.onAdDismissed()
        } else {
            mCallback.onAdShowedFail(TDError.AD_IS_INVALID)
        }
        finish()
    }

    private fun close() {
        // A close before completion is reported as a skip, so closing at second 10 of 30 passes
        // true.
        mCallback.onVideoClosed(!mCompleted)
        mCallback.onAdDismissed()
        finish()
    }

    private fun setMuted(muted: Boolean) {
        mMuted = muted
        // Volume 0 mutes both channels and 1 restores full volume.
        val volume = if (muted) 0f else 1f
        mPlayer?.setVolume(volume, volume)
        findViewById<ImageButton>(R.id.td_mute)?.setImageResource(
            if (muted) android.R.drawable.ic_lock_silent_mode else android.R.drawable.ic_lock_silent_mode_off
        )
        mCallback.onMuteStateChanged(muted)
    }

    private fun showCreative(creative: CompanionCreative, frameId: Int, webId: Int, clickId: Int, onClick: () -> Unit) {
        findViewById<View>(frameId)?.visibility = View.VISIBLE
        val web = findViewById<WebView>(webId)
        // A resource URL is used before inline HTML; a creative with neither loads empty markup.
        if (creative.resourceUrl.isNotEmpty()) {
            web?.loadUrl(creative.resourceUrl)
        } else {
            web?.loadDataWithBaseURL(null, creative.html, "text/html", "utf-8", null)
        }
        findViewById<View>(clickId)?.setOnClickListener { onClick() }
    }

    override fun onPause() {
        super.onPause()
        val player = mPlayer ?: return
        // Only a playing video is paused and reported, so a completed or unprepared video is not
        // restarted later.
        if (player.isPlaying) {
            player.pause()
            mPaused = true
            mCallback.onVideoPaused()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mPaused) {
            mPaused = false
            mPlayer?.start()
            mCallback.onVideoResumed()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back does nothing when onCreate finished early without a player; otherwise it closes
        // like the close button.
        if (mPlayer != null) {
            close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the tick and releases the player. Setting it to null makes later lifecycle calls
        // skip it.
        mHandler.removeCallbacks(mTick)
        mPlayer?.release()
        mPlayer = null
    }
}
