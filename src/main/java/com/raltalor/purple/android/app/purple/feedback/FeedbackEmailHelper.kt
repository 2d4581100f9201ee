/*
 * Builds the subject, body and settings for a feedback email. Each is resolved through a chain:
 * the in-memory cache first, then a file fetched through appResourcesManager, then a raw resource
 * bundled with the app. Each public method joins the cache source to its loader and keeps only the
 * first item, and the loader stores what it finds through doOnNext, so later calls reuse it.
 * Templates are rendered with Mustache against device, network and version details gathered at
 * render time. Download or parse failures fall through to the bundled default, and only config
 * failures are passed to errorReporter.
 */
package com.raltalor.purple.android.app.purple.feedback

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import mu.KLogging
import com.samskivert.mustache.Mustache
import com.raltalor.purple.android.app.FontLoader
import com.raltalor.purple.android.app.DeviceIdManager
import com.raltalor.purple.android.app.errors.ErrorReporter
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.app.purple.VersionInfo
import com.raltalor.purple.android.app.tracking.TrackingManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.ui.PageSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import java.util.Locale

class FeedbackEmailHelper(
    private val application: Application,
    private val appResourcesManager: FontLoader,
    private val deviceIdManager: DeviceIdManager,
    private val kioskContext: KioskContext,
    private val presenterManager: PageSource,
    private val trackingManager: TrackingManager,
    private val errorReporter: ErrorReporter
) {

    /**
     * Holds the three file names asked of appResourcesManager; fileNameOfConfig also serves as the
     * tag when a config error is reported.
     */
    companion object : KLogging() {
        private val configFileName = "email_feedback_config.json"

        private val subjectTemplateFileName = "email_feedback_subject.mustache"

        private val bodyTemplateFileName = "email_feedback_body.mustache"

        fun fileNameOfConfig(): String {
            return configFileName
        }
    }

    /**
     * Null until the first successful load, which sets it in doOnNext; nothing here ever clears
     * it.
     */
    private var cachedEmailConfig: FeedbackEmailConfig? = null

    private var cachedEmailSubjectTemplate: String? = null

    private var cachedEmailBodyTemplate: String? = null

    /**
     * concatWith subscribes to the loader only after the cache source completes empty, and take(1)
     * cancels after the first item. On the first call the cache is null, so the loader runs; on
     * later calls the cache emits and the loader is never subscribed.
     */
    fun feedbackEmailConfig(): Observable<FeedbackEmailConfig> {
        return cachedEmailConfig().concatWith(loadEmailConfig()).take(1)
    }

    fun formattedEmailBody(): Observable<String> {
        // defaultValue("") and nullValue("") make a missing or null placeholder render as an empty
        // string. The template is compiled and the placeholders gathered again on each call, so
        // the connection value reflects the network at that moment.
        return cachedEmailBodyTemplate().concatWith(loadEmailBodyTemplate()).take(1).map { template ->
            Mustache
                .compiler()
                .defaultValue("")
                .nullValue("")
                .compile(template)
                .execute(templatePlaceholders())
        }
    }

    /**
     * Resolved and rendered like the body, from the subject template chain.
     */
    fun formattedEmailSubject(): Observable<String> {
        return cachedEmailSubjectTemplate().concatWith(loadEmailSubjectTemplate()).take(1).map { template ->
            Mustache
                .compiler()
                .defaultValue("")
                .nullValue("")
                .compile(template)
                .execute(templatePlaceholders())
        }
    }

    // Prefers the user-provided template and falls back to the bundled default; the result is cached.
    private fun loadEmailSubjectTemplate(): Observable<String> {
        // The deferral builds the download chain anew for each subscription.
        return Observable.defer {
            loadUserEmailSubjectTemplate()
                    .concatWith(loadDefaultEmailSubjectTemplate())
                    .take(1)
        }.doOnNext { subject ->
            cachedEmailSubjectTemplate = subject
        }
    }

    /**
     * The deferral reads the field at subscription time, not when this method is called, so a
     * value stored by an earlier load is seen.
     */
    private fun cachedEmailBodyTemplate(): Observable<String> {
        return Observable.defer {
            cachedEmailBodyTemplate
                    ?.let { body ->
                        Observable.just(body)
                    }
                    ?: Observable.empty()
        }
    }

    private fun cachedEmailConfig(): Observable<FeedbackEmailConfig> {
        return Observable.defer {
            cachedEmailConfig
                    ?.let { feedbackEmailConfig ->
                        Observable.just(feedbackEmailConfig)
                    }
                    ?: Observable.empty()
        }
    }

    private fun cachedEmailSubjectTemplate(): Observable<String> {
        return Observable.defer {
            cachedEmailSubjectTemplate
                    ?.let { subject ->
                        Observable.just(subject)
                    }
                    ?: Observable.empty()
        }
    }

    /**
     * use closes the reader even if readText throws, and such an error reaches the subscriber,
     * since nothing here resumes on error.
     */
    private fun loadDefaultEmailBodyTemplate(): Observable<String> {
        return Observable.defer {
            application.resources.openRawResource(R.raw.template_default_feedback_email_body)
                    .bufferedReader()
                    .use { reader ->
                        Observable.just(reader.readText())
                    }
        }
    }

    /**
     * A parse failure of the bundled JSON is not caught here, so it ends the feedbackEmailConfig
     * stream with an error.
     */
    private fun loadDefaultEmailConfig(): Observable<FeedbackEmailConfig> {
        return Observable.defer {
            application.resources.openRawResource(R.raw.feedback_email_config_default)
                    .bufferedReader()
                    .use { reader ->
                        Observable.just(FeedbackEmailConfig.fromJson(reader.readText()))
                    }
        }
    }

    private fun loadDefaultEmailSubjectTemplate(): Observable<String> {
        return Observable.defer {
            application.resources.openRawResource(R.raw.template_default_feedback_email_subject)
                    .bufferedReader()
                    .use { reader ->
                        Observable.just(reader.readText())
                    }
        }
    }

    // Prefers the user-provided template and falls back to the bundled default; the result is cached.
    private fun loadEmailBodyTemplate(): Observable<String> {
        return Observable.defer {
            loadUserEmailBodyTemplate()
                    .concatWith(loadDefaultEmailBodyTemplate())
                    .take(1)
        }.doOnNext { body ->
            cachedEmailBodyTemplate = body
        }
    }

    // Prefers the user-provided config and falls back to the bundled default; the result is cached.
    private fun loadEmailConfig(): Observable<FeedbackEmailConfig> {
        return Observable.defer {
            loadUserEmailConfig()
                    .concatWith(loadDefaultEmailConfig())
                    .take(1)
        }.doOnNext { config ->
            cachedEmailConfig = config
        }
    }

    /**
     * Any download or read error becomes an empty stream, so the caller's concatWith moves on to
     * the bundled default without reporting it.
     */
    private fun loadUserEmailBodyTemplate(): Observable<String> {
        return appResourcesManager
                .downloadFile(
                    bodyTemplateFileName
                )
                .map(BodyTemplateReader)
                .onErrorResumeNext(Observable.empty<String>())
    }

    /**
     * Both download errors and JSON parse errors are reported under the config file name, then
     * swallowed, so loadEmailConfig falls back to the bundled config.
     */
    private fun loadUserEmailConfig(): Observable<FeedbackEmailConfig> {
        return appResourcesManager
                .downloadFile(configFileName)
                .map(ConfigFileReader)
                .map(FeedbackEmailConfig::fromJson)
                .doOnError { error ->
                    errorReporter.reportError(
                            ErrorReporter.Error(
                                    fileNameOfConfig(),
                                    error
                            )
                    )
                }
                .onErrorResumeNext(Observable.empty())
    }

    private fun loadUserEmailSubjectTemplate(): Observable<String> {
        return appResourcesManager
                .downloadFile(
                    subjectTemplateFileName
                )
                .map(SubjectTemplateReader)
                .onErrorResumeNext(Observable.empty())
    }

    /**
     * Joins typeName and subtypeName with a space; trim drops the trailing space when the subtype
     * name is empty, e.g. "WIFI " becomes "WIFI". With no active network the result is "UNKNOWN".
     */
    private fun networkInfo(): String {
        val connectivityManager =
                application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val connection = connectivityManager
                .activeNetworkInfo
                ?.let { networkInfo ->
                    "${networkInfo.typeName} ${networkInfo.subtypeName}"
                }
                ?.trim()
                ?: "UNKNOWN"

        return connection
    }

    /**
     * The keys are the placeholder names the templates can refer to; any other name renders empty.
     * Label values come from string resources, so they follow the device language. platform is
     * lowercased with Locale.ENGLISH so the result does not depend on the device locale.
     */
    private fun templatePlaceholders(): Map<String, CharSequence> {
        val resources = application.resources
        return mapOf(
                "appName" to resources.getString(R.string.app_name),
                "appVersionLabel" to resources.getString(R.string.app_version_title),
                "appVersion" to resources.getString(R.string.app_version),
                "connectionLabel" to resources.getString(R.string.connection),
                "connection" to networkInfo(),
                "deviceIdLabel" to resources.getString(R.string.device_id_title),
                "deviceId" to deviceIdManager.name,
                "deviceModelLabel" to resources.getString(R.string.device_model),
                "deviceModel" to Build.MODEL,
                "deviceSectionLabel" to resources.getString(R.string.device_title),
                "manufacturerLabel" to resources.getString(R.string.manufacturer),
                "manufacturer" to Build.MANUFACTURER,
                "osVersionLabel" to resources.getString(R.string.os_version),
                "osVersion" to "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})",
                "purpleVersionBlock" to VersionInfo.buildDetails(
                        application,
                        kioskContext,
                        presenterManager.pages,
                        trackingManager.services
                ),
                "platform" to resources.getString(R.string.platform).lowercase(Locale.ENGLISH).trim(),
                "versionSectionLabel" to resources.getString(R.string.version_title)
        )
    }

    /**
     * Reads the downloaded body template; Kotlin's File.readText decodes as UTF-8 by default.
     */
    private object BodyTemplateReader : Function<File, String> {
        override fun apply(t: File): String {
            return t.readText()
        }
    }

    /**
     * Its text is then handed to FeedbackEmailConfig.fromJson by loadUserEmailConfig.
     */
    private object ConfigFileReader : Function<File, String> {
        override fun apply(t: File): String {
            return t.readText()
        }
    }

    /**
     * Used by loadUserEmailSubjectTemplate, where a read error turns into an empty stream.
     */
    private object SubjectTemplateReader : Function<File, String> {
        override fun apply(t: File): String {
            return t.readText()
        }
    }
}
