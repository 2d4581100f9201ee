/*
 * Bridges a web page's JavaScript to the app's background audio service, so the page can start,
 * pause, resume, seek and stop playback and receive progress and status updates. The page calls
 * the annotated methods. Each posts its work to the WebView's thread, makes sure the service is
 * bound, and forwards the call. Two listener flags decide whether progress and status streams are
 * subscribed. Updates are turned into JSON with Gson and pushed back through `evaluateJavascript`.
 * Binding completes asynchronously, so subscriptions the page asked for before connection are made
 * in `onServiceConnected`, and `close`/`destroy` unbinds and drops all subscriptions.
 */
package com.raltalor.purple.android.app.audio

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.net.toUri
import com.google.gson.GsonBuilder
import com.raltalor.purple.android.di.fragmentutil.JavascriptEvaluator
import com.raltalor.purple.android.di.fragmentutil.LinkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import mu.KLogging
import okhttp3.HttpUrl
import java.io.Closeable

/**
 * Binding starts during construction, so the service may already be connecting before the page
 * calls anything.
 */
class MediaJavaScriptInterface(private val application: Application, private val webView: WebView) : Closeable {

    /**
     * Stays null until the connection callback fires and again after a disconnect. Every forwarded
     * call checks it and re-binds while it is null.
     */
    internal var backgroundAudioService: BackgroundAudioService? = null
    /**
     * Mirrors the page's last reported state. `notifyProgress`/`notifyStatus` check these flags,
     * so updates that arrive after the page removed its listeners are dropped.
     */
    private var hasStatusListeners: Boolean = false
    private var hasProgressListeners: Boolean = false
    /**
     * Kept apart from the status composite so each stream can be cleared on its own. `clear()`
     * disposes the contents but leaves the composite usable for later additions.
     */
    private val progressSubscriptions = CompositeDisposable()
    private val statusSubscriptions = CompositeDisposable()
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            Companion.logger.debug { "onServiceConnected" }
            // The binder hands out the bound service instance
            val binder = service as BackgroundAudioService.BackgroundAudioBinder
            backgroundAudioService = binder.getService()
            // Page listeners registered before the connection are subscribed now
            if (hasProgressListeners) subscribeProgress()
            if (hasStatusListeners) subscribeStatus()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Companion.logger.debug { "onServiceDisconnected" }
            backgroundAudioService = null
        }
    }
    /**
     * `serializeNulls` makes null fields appear as JSON `null` instead of being left out of the
     * object the page receives.
     */
    private val gson by lazy { GsonBuilder().serializeNulls().create() }

    companion object : KLogging()

    init {
        bindService()
    }

    override fun close() {
        destroy()
    }

    @JavascriptInterface
    fun hasProgressListeners(hasListeners: Boolean) {
        // JavaScript interface methods run on a WebView background thread. Posting moves the work
        // onto the WebView's thread, the same main thread the subscriptions observe on, so flags
        // and subscriptions are only touched there.
        webView.post {
            Companion.logger.debug { "MediaJavaScriptInterface.hasProgressListeners: $hasProgressListeners -> $hasListeners" }
            bindService()
            if (!hasProgressListeners && hasListeners) {
                // Subscribes only on a false-to-true change, so repeated true calls never stack
                // duplicate subscriptions. If the service has not connected yet, because binding
                // completes asynchronously after bindService(), it subscribes once connected.
                subscribeProgress()
            } else if (hasProgressListeners && !hasListeners) {
                progressSubscriptions.clear()
            }
            // Set after subscribing. Updates are delivered later on the main thread via
            // `observeOn`, so by then the flag is already true and `notifyProgress` passes them
            // on.
            hasProgressListeners = hasListeners
        }
    }

    @JavascriptInterface
    fun hasStatusListeners(hasListeners: Boolean) {
        webView.post {
            Companion.logger.debug { "MediaJavaScriptInterface.hasStatusListeners: $hasStatusListeners -> $hasListeners" }
            bindService()
            if (!hasStatusListeners && hasListeners) {
                subscribeStatus()
            } else if (hasStatusListeners && !hasListeners) {
                statusSubscriptions.clear()
            }
            // This is true only for a true-to-true call. `take(1)` completes after one item, so
            // the extra subscription ends on its own and is not kept in `statusSubscriptions`.
            if (hasListeners && hasStatusListeners == hasListeners) {
                // Listeners were already registered: deliver the current status once more
                backgroundAudioService?.statusUpdates()?.take(1)?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(::notifyStatus)
            }
            hasStatusListeners = hasListeners
        }
    }

    @JavascriptInterface
    fun pauseAudio() {
        webView.post {
            bindService()
            backgroundAudioService?.pauseAudio()
        }
    }

    @JavascriptInterface
    fun resumeAudio() {
        webView.post {
            bindService()
            backgroundAudioService?.resumeAudio()
        }
    }

    @JavascriptInterface
    fun seekTo(time: Long) {
        webView.post {
            bindService()
            backgroundAudioService?.seekTo(time)
        }
    }

    @JavascriptInterface
    fun startAudio(displayName: String, url: String) {
        webView.post {
            bindService()
            val uri = url.toUri()
            // URLs that are neither relative nor accepted by `LinkUtils.isWebUrl` are ignored
            // without any message.
            if (uri.isRelative || LinkUtils.isWebUrl(uri)) {
                val resolvedUrl: String? = if (uri.isRelative) {
                    webView.url?.let { HttpUrl.parse(it) }?.resolve(url)?.toString()
                } else {
                    url
                }
                if (resolvedUrl != null) {
                    backgroundAudioService?.startAudio(displayName, resolvedUrl)
                } else {
                    val message = "Could not resolve url $url"
                    // `toJson` turns the message into a quoted, escaped JavaScript string literal
                    // before it is placed into the script.
                    JavascriptEvaluator.evaluate(webView, "console.log('WARN: ' + %s);".format(gson.toJson(message)))
                    Companion.logger.warn { message }
                }
            }
        }
    }

    @JavascriptInterface
    fun stopAudio() {
        webView.post {
            bindService()
            backgroundAudioService?.stopAudio()
            // An empty Progress is pushed right away so the page sees playback reset, but only if
            // progress listeners are registered.
            notifyProgress(BackgroundAudioService.Progress())
        }
    }

    fun destroy() {
        application.unbindService(serviceConnection)
        progressSubscriptions.clear()
        statusSubscriptions.clear()
    }

    private fun bindService() {
        if (backgroundAudioService == null) {
            val serviceIntent = DefaultBackgroundAudioService.createIntent(application)
            // Binding with flags 0 does not create the service, so `startService` is what brings
            // it up. The connection callback arrives once it is running.
            application.startService(serviceIntent)
            if (application.bindService(serviceIntent, serviceConnection, 0)) {
                Companion.logger.debug { "Service bound" }
            }
        }
    }

    private fun subscribeProgress() {
        backgroundAudioService?.let { service ->
            progressSubscriptions.clear()
            progressSubscriptions += service.progressUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::notifyProgress)
        }
    }

    private fun subscribeStatus() {
        backgroundAudioService?.let { service ->
            statusSubscriptions.clear()
            statusSubscriptions += service.statusUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::notifyStatus)
        }
    }

    private fun notifyProgress(progress: BackgroundAudioService.Progress) {
        if (hasProgressListeners) {
            // The Progress object is serialized as a JSON object literal and passed straight to
            // the page's update function.
            webView.evaluateJavascript("window.purple.media._notifyProgressUpdate(%s);".format(gson.toJson(progress)), null)
        }
    }

    private fun notifyStatus(status: BackgroundAudioService.Status) {
        if (hasStatusListeners) {
            webView.evaluateJavascript("window.purple.media._notifyStatusUpdate(%s);".format(gson.toJson(status)), null)
        }
    }
}
