/*
 * Shows the app info screen: a credit line with the current year and tappable links, a version
 * line, and a scrolling list of open-source notices where tapping an entry opens its full license
 * text in a dialog. onCreate builds the NoticeAdapter before setContentView, because
 * setContentView triggers onContentChanged, which finds the views, attaches the adapter and
 * subscribes to its taps. loadNotices builds the notice list on a background thread from four raw
 * XML resources and from notices supplied by pages, tracking services and the kiosk handler. The
 * list is then handed to the adapter on the main thread. Both RxJava subscriptions are kept in
 * fields and disposed in onDestroy.
 */
package com.raltalor.purple.android.app.purple.about;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.text.util.LinkifyCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.LicenseRawIds;
import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.app.purple.VersionInfo;
import com.raltalor.purple.android.app.tracking.TrackingService;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.ui.AppBootstrap;
import com.raltalor.purple.android.ui.PageSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppInfoActivity extends PurpleBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(AppInfoActivity.class);
    /**
     * Created in onCreate before setContentView, since onContentChanged attaches it to the list
     * and subscribes to its selections and so needs it to exist by then.
     */
    private NoticeAdapter adapter;
    /**
     * Subscription to notice taps; it is disposed in onDestroy so no dialog is built for a
     * destroyed activity.
     */
    private Disposable alertDisposable;
    /**
     * Subscription for the background notice load; an earlier one is disposed before a new load
     * starts, and again in onDestroy.
     */
    private Disposable loadDisposable;
    private TextView madeWithPurposeView;
    /**
     * Package-private so AppInfoActivityInjector can assign it; its pages feed both the version
     * text and the notice list.
     */
    PageSource licenseRepository;
    private RecyclerView noticesList;
    private TextView versionsView;

    public static Intent newIntent(Context context) {
        return new Intent(context, AppInfoActivity.class);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        this.madeWithPurposeView = (TextView) ViewUtils.findView(this, ViewIds.txt_made_with_purple);
        // Calendar field 1 is YEAR, so the current year fills the format argument of the credit
        // string.
        SpannableString spannableString = new SpannableString(getString(PurpleResourceIds.made_with_purple, new Object[]{Integer.valueOf(new GregorianCalendar().get(1))}));
        // Mask 1 is Linkify.WEB_URLS, so only web addresses are linked here before LinkUtils adds
        // its own links; LinkMovementMethod is what makes the spans respond to taps.
        LinkifyCompat.addLinks(spannableString, 1);
        LinkUtils.linkify(this, spannableString);
        this.madeWithPurposeView.setText(spannableString);
        this.madeWithPurposeView.setMovementMethod(new LinkMovementMethod());
        this.versionsView = (TextView) ViewUtils.findView(this, ViewIds.txt_versions);
        this.noticesList = (RecyclerView) ViewUtils.findView(this, ViewIds.recycler_notices);
        // Fixed size lets RecyclerView skip measuring itself again when items change.
        this.noticesList.setHasFixedSize(true);
        this.noticesList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = this.noticesList;
        recyclerView.setScrollbarFadingEnabled(true);
        recyclerView.setAdapter(this.adapter);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            setActionBarTitleRes(PurpleResourceIds.app_info);
        }
        // Alpha 1.0 makes the action bar color fully opaque.
        if (this.toolbar != null) {
            this.toolbar.setBackgroundColor(ColorUtils.withAlpha(ContextCompat.getColor(this, ColorResources.app_actionbar_background_color), 1.0f));
        }
        // A tapped notice shows its license text in a dialog.
        this.alertDisposable = this.adapter.selections().observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(libraryEntry -> Observable.just(Pair.create(libraryEntry, libraryEntry.getLicense().getFullText(this))))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> {
            // Runs on the main thread; the license text was already fetched on an I/O thread, so
            // building the dialog does not block on reading it.
            de.psdev.licensesdialog.model.Notice libraryEntry = pair.first;
            String licenseText = pair.second;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, Styles.AlertDialogFragmentTheme);
            builder.setTitle(libraryEntry.getName());
            builder.setMessage(licenseText);
            builder.setPositiveButton(PurpleResourceIds.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When updateOrientationLock returns true, setup stops here, so no adapter, layout or
        // notice load exists for this instance.
        if (updateOrientationLock()) {
            return;
        }
        // Must come before setContentView, which calls onContentChanged where this adapter is
        // used.
        NoticeAdapter noticeAdapter = new NoticeAdapter(this);
        this.adapter = noticeAdapter;
        setContentView(LayoutResources.activity_app_info);
        if (this.toolbar != null) {
            this.toolbar.setBackgroundColor(ColorUtils.withAlpha(ContextCompat.getColor(this, ColorResources.app_actionbar_background_color), 1.0f));
        }
        // versionsView was found in onContentChanged during setContentView, and licenseRepository
        // must already be injected at this point.
        this.versionsView.setText(VersionInfo.buildFullVersion(this, this.kioskResultHandler, this.licenseRepository.getPages(), Collections.emptyList()));
        // Drops any earlier load so two results cannot both reach the adapter.
        Disposable loadDisposable = this.loadDisposable;
        if (loadDisposable != null) {
            loadDisposable.dispose();
            this.loadDisposable = null;
        }
        // loadNotices runs on a computation thread and reads resources, licenseRepository, tracker
        // and kioskResultHandler there. The sorted list is set on the main thread. A failure is
        // only logged at warn level and leaves the adapter's list unchanged.
        this.loadDisposable = Observable.fromCallable(() -> loadNotices(getResources()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notices -> this.adapter.setNotices(notices),
                        throwable -> logger.warn("Error loading notices: {}", throwable.getMessage(), throwable));
    }

    @Override
    protected void setComponent(@NonNull ActivityComponent activityComponent) {
        // Hands this activity to the component so its injected fields are filled.
        activityComponent.inject(this);
    }

    /**
     * Merges notices from seven sources into one list, sorted by name without regard to case.
     */
    private List<de.psdev.licensesdialog.model.Notice> loadNotices(Resources resources) {
        // Entries are keyed by title, so later sources replace earlier ones with the same title.
        HashMap<String, de.psdev.licensesdialog.model.Notice> hashMap = new HashMap<>();
        Iterator appBaseLicenses = readLicenses(resources, LicenseRawIds.licenses_app_base).iterator();
        while (appBaseLicenses.hasNext()) {
            de.psdev.licensesdialog.model.Notice libraryEntry = (de.psdev.licensesdialog.model.Notice) appBaseLicenses.next();
            hashMap.put(libraryEntry.getName(), libraryEntry);
        }
        Iterator appPurpleLicenses = readLicenses(resources, LicenseRawIds.licenses_app_purple).iterator();
        while (appPurpleLicenses.hasNext()) {
            de.psdev.licensesdialog.model.Notice libraryEntry2 = (de.psdev.licensesdialog.model.Notice) appPurpleLicenses.next();
            hashMap.put(libraryEntry2.getName(), libraryEntry2);
        }
        Iterator purpleCommonsLicenses = readLicenses(resources, LicenseRawIds.licenses_purple_commons).iterator();
        while (purpleCommonsLicenses.hasNext()) {
            de.psdev.licensesdialog.model.Notice libraryEntry3 = (de.psdev.licensesdialog.model.Notice) purpleCommonsLicenses.next();
            hashMap.put(libraryEntry3.getName(), libraryEntry3);
        }
        Iterator contentManagerLicenses = readLicenses(resources, LicenseRawIds.licenses_content_manager).iterator();
        while (contentManagerLicenses.hasNext()) {
            de.psdev.licensesdialog.model.Notice libraryEntry4 = (de.psdev.licensesdialog.model.Notice) contentManagerLicenses.next();
            hashMap.put(libraryEntry4.getName(), libraryEntry4);
        }
        // Pages, then each tracking service's events, then the kiosk handler are merged last, so
        // on equal titles their notices win over the raw resource files.
        Iterator<AppBootstrap> pages = this.licenseRepository.getPages().iterator();
        while (pages.hasNext()) {
            Iterator<de.psdev.licensesdialog.model.Notice> pageNotices = pages.next().getNotices().iterator();
            while (pageNotices.hasNext()) {
                de.psdev.licensesdialog.model.Notice next = pageNotices.next();
                hashMap.put(next.getName(), next);
            }
        }
        Iterator services = this.tracker.getServices().iterator();
        while (services.hasNext()) {
            TrackingService trackingServicePtr = (TrackingService) services.next();
            Iterator<de.psdev.licensesdialog.model.Notice> serviceNotices = trackingServicePtr.getEvents().iterator();
            while (serviceNotices.hasNext()) {
                de.psdev.licensesdialog.model.Notice next2 = serviceNotices.next();
                hashMap.put(next2.getName(), next2);
            }
        }
        Iterator<de.psdev.licensesdialog.model.Notice> kioskNotices = this.kioskResultHandler.getNotices().iterator();
        while (kioskNotices.hasNext()) {
            de.psdev.licensesdialog.model.Notice next3 = kioskNotices.next();
            hashMap.put(next3.getName(), next3);
        }
        ArrayList<de.psdev.licensesdialog.model.Notice> arrayList = new ArrayList<>(hashMap.values());
        // Case-insensitive order puts "alpha" before "Beta"; plain compareTo would put "Beta"
        // first because uppercase letters sort before lowercase.
        Collections.sort(arrayList, (first, second) -> first.getName().compareToIgnoreCase(second.getName()));
        return arrayList;
    }

    /**
     * Reads one raw notices XML file and closes the stream through try-with-resources. Any failure
     * in opening or parsing is logged and yields an empty list, so one bad file only removes its
     * own entries.
     */
    private static Collection<de.psdev.licensesdialog.model.Notice> readLicenses(Resources resources, @RawRes int i) {
        try (InputStream openRawResource = resources.openRawResource(i)) {
            return de.psdev.licensesdialog.NoticesXmlParser.parse(openRawResource).getNotices();
        } catch (Exception e2) {
            logger.error("Error loading notices: {}", e2, e2);
            return Collections.emptyList();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a pending license lookup or notice load cannot reach
        // the dialog builder or the adapter afterwards.
        Disposable alertDisposable = this.alertDisposable;
        if (alertDisposable != null) {
            alertDisposable.dispose();
            this.alertDisposable = null;
        }
        Disposable loadDisposable = this.loadDisposable;
        if (loadDisposable != null) {
            loadDisposable.dispose();
            this.loadDisposable = null;
        }
        super.onDestroy();
    }
}
