/*
 * Shared test harness for the TD ad SDK. It provides a MockWebServer that plays the bid, video and
 * reward endpoints, helpers that start TDSDK against it and run interstitial or reward loads to a
 * result, a check that the SDK launched a given activity, a recorder for the game's listener
 * events and a VAST document builder. The SDK's network work answers on other threads while the
 * test thread waits, so results pass through a blocking queue and requests go into a synchronized
 * list. Tests poll both with bounded waits instead of blocking forever.
 */
package com.td

import android.app.Activity
import android.os.Looper
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDInterstitialBean
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.interstitial.InterstitialAdLoader
import com.td.out.TDInterstitialConfig
import com.td.out.TDInterstitialEventListener
import com.td.out.TDRewardItem
import com.td.out.TDRewardVideoConfig
import com.td.out.TDRewardVideoEventListener
import com.td.rewardvideo.RewardVideoAdLoader
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The TD ad server's stand-in: answers /bid, /video.mp4 and /reward as set, all else 200; records "path body". */
class TdServer {
    /**
     * The first url call, made through base, starts the server on a local port.
     */
    private val server = MockWebServer()
    /**
     * These fields are volatile because tests swap the answers on the test thread while the
     * dispatcher reads them on the server's threads.
     */
    @Volatile var bid = MockResponse()
    @Volatile var video = MockResponse().setBody("video")
    @Volatile var reward = MockResponse()
    /**
     * Each entry is the request path, query included, then a space and the UTF-8 body, so await
     * can match text from either part.
     */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Both listeners feed this queue, and result takes whatever bean or TDError arrives first.
     */
    private val results = LinkedBlockingQueue<Any>()
    private val loadListener = object : BaseAdLoader.LoaderLoadListener<TDInterstitialBean> {
        override fun onLoaderLoadSuccess(bean: TDInterstitialBean) { results.add(bean) }
        override fun onLoaderLoadFail(what: String, error: TDError) { results.add(error) }
    }
    private val rewardListener = object : BaseAdLoader.LoaderLoadListener<TDRewardVideoBean> {
        override fun onLoaderLoadSuccess(bean: TDRewardVideoBean) { results.add(bean) }
        override fun onLoaderLoadFail(what: String, error: TDError) { results.add(error) }
    }

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add("${request.path} ${request.body.readUtf8()}")
                // Lookup is by exact path including the query, so a path such as /bid?x=1 would
                // get the default; every unlisted path gets an empty 200.
                return mapOf("/bid" to bid, "/video.mp4" to video, "/reward" to reward)[request.path] ?: MockResponse()
            }
        }
    }

    /**
     * The value always ends in a slash, so paths are appended directly, as in base + "bid".
     */
    val base: String get() = server.url("/").toString()

    /** Starts TDSDK with a strategy of this server, plus the JSON members [extra]. */
    fun startSdk(extra: String = "") {
        // extra is spliced in after the last member, so it must start with a comma, for example
        // ,"rewardName":"coin".
        val strategy = """{"bidUrl":"${base}bid","eventReportUrl":"${base}event","feedBackReportUrl":"${base}feedback",
            "rewardCallbackUrl":"${base}reward"$extra}"""
        // Tests call this again to swap the strategy, for example between reward runs.
        TDSDK.init(RuntimeEnvironment.getApplication(), strategy)
    }

    /** Answers the next bid with a video ad of [id]. */
    fun bidVideo(id: String) {
        // The ad's VAST points every media file and tracker at this server, so playback and
        // tracking hits are recorded here.
        bid = MockResponse().setBody(JSONObject().put("id", id).put("videoVast", vastXml(base)).toString())
    }

    /** Loads an interstitial of [placementId] and waits for the bean or the TDError. */
    fun load(placementId: String, adTimeOut: Int = 5): Any =
        result { InterstitialAdLoader(placementId, TDInterstitialConfig(adTimeOut), loadListener).startLoad() }

    /** Loads a reward video of [placementId] and waits for the bean or the TDError. */
    fun loadReward(placementId: String): Any =
        result { RewardVideoAdLoader(placementId, TDRewardVideoConfig(null, 5), rewardListener).startLoad() }

    /**
     * Pumps the main looper between polls of up to 50 ms each, for at most 200 rounds (about 10 s
     * plus idling). Callbacks posted to the main thread only run when this thread idles the
     * looper.
     */
    private fun result(startLoad: () -> Unit): Any {
        startLoad()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no load result")
    }

    /** Waits until each of [parts] is in a recorded request. */
    fun await(vararg parts: String) {
        repeat(100) {
            // Each part may match a different request. The list is locked while it is scanned
            // because the dispatcher adds to it from another thread.
            if (parts.all { part -> synchronized(requests) { requests.any { it.contains(part) } } }) return
            // There are up to 100 pauses of 50 ms, about 5 s in all, before the method fails and
            // lists the requests seen.
            Thread.sleep(50)
        }
        throw AssertionError("not all of ${parts.toList()} in $requests")
    }

    fun shutdown() = server.shutdown()
}

/** Starts the activity [cls] that the SDK asked for, as the system would. */
fun <T : Activity> startedActivity(cls: Class<T>): ActivityController<T> {
    // Takes the intent the SDK passed to startActivity from the application shadow. Taking it
    // consumes it, so each call sees the next launch.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(cls.name, intent.component?.className)
    // setup drives the activity through create, start, resume and visible with that intent, as a
    // real launch would.
    return Robolectric.buildActivity(cls, intent).setup()
}

/** A game's listener that records each event. */
class Events : TDInterstitialEventListener, TDRewardVideoEventListener {
    /**
     * The list is synchronized because callbacks may arrive off the test thread while tests read
     * the list.
     */
    val list: MutableList<String> = Collections.synchronizedList(ArrayList())

    override fun onAdClicked() { list.add("clicked") }
    override fun onAdDismissed() { list.add("dismissed") }
    override fun onAdShowed() { list.add("showed") }
    override fun onAdShowedFail(error: TDError) { list.add("failed $error") }
    override fun onRewardedSuccess(item: TDRewardItem) { list.add("rewarded ${item.itemNumber} ${item.itemName}") }
    override fun onRewardedFail() { list.add("not rewarded") }
}

/** A VAST ad whose media, trackers and links are paths of [base]. */
fun vastXml(base: String) = """<VAST version="4.1"><Ad><InLine><Impression><![CDATA[${base}imp]]></Impression>
<Creatives><Creative><Linear><Duration>00:00:08</Duration><TrackingEvents>
<Tracking event="start">${base}start</Tracking><Tracking event="midpoint">${base}mid</Tracking>
<Tracking event="complete">${base}complete</Tracking><Tracking event="progress" offset="00:00:03">${base}p3</Tracking>
<Tracking event="progress" offset="75%">${base}p75</Tracking><Tracking event="mute">${base}mute</Tracking>
<Tracking event="pause">${base}pause</Tracking><Tracking event="resume">${base}resume</Tracking>
<Tracking event="skip">${base}skip</Tracking><Tracking event="closeLinear">${base}lin-close</Tracking>
<Tracking event="close">${base}close</Tracking></TrackingEvents>
<VideoClicks><ClickThrough>${base}landing</ClickThrough><ClickTracking>${base}vclick</ClickTracking></VideoClicks>
<MediaFiles><MediaFile type="video/webm">${base}video.webm</MediaFile><MediaFile type="video/mp4">${base}video.mp4</MediaFile></MediaFiles>
</Linear></Creative><Creative><CompanionAds><Companion><StaticResource>${base}banner.png</StaticResource>
<TrackingEvents><Tracking event="creativeView">${base}bview</Tracking></TrackingEvents>
<CompanionClickThrough>${base}blanding</CompanionClickThrough><CompanionClickTracking>${base}bclick</CompanionClickTracking></Companion>
<Companion renderingMode="end-card"><HTMLResource><![CDATA[<b>end</b>]]></HTMLResource>
<TrackingEvents><Tracking event="creativeView">${base}eview</Tracking></TrackingEvents>
<CompanionClickTracking>${base}eclick</CompanionClickTracking></Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>"""
