/*
 * Keeps the app menu in RxJava BehaviorProcessors, which replay their latest value to each new
 * observer. The constructor registers as the ResourceManager's listener and starts loadMenu.
 * loadMenu reads and parses app_menu.xml on the io scheduler into allEntries and publishes them,
 * and onResult reloads when the resources have changed. publishMenu runs allEntries through every
 * filter and emits the accepted entries as a new AppMenu; adding or removing a filter, or calling
 * invalidate, repeats this. Selection and the current issue state live in two further processors,
 * which setSelectedEntry, setVisible and setHomeSelected update from their latest values.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.app.Application;

import com.google.common.base.Optional;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.menu.AppMenu;
import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.menu.CurrentIssueState;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.bundle.Navigation;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.simpleframework.xml.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app menu: reads the menu document from the app resources (again whenever they change),
 * keeps the entries that every installed filter accepts, and holds the selected entry and the
 * state of the current issue entry.
 */
public class PurpleAppMenuManager implements AppMenuView, FontLoader.AppResourcesUpdateListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(PurpleAppMenuManager.class);

    /**
     * The menu document in the app resources.
     */
    static final String MENU_FILE = "app_menu.xml";

    /**
     * Action url of the "show current issue" entry.
     */
    private static final String CURRENT_ISSUE_URL = "pkapp:action/presentCurrentIssue";

    private final ResourceManager resourceManager;

    private final Serializer serializer;

    private final ErrorReporter errorReporter;

    /**
     * Copy-on-write, so publishMenu can iterate on the io thread while filters are added or
     * removed on another thread; a filter added twice is held once.
     */
    private final Set<MenuEntryFilter> entryFilters = new CopyOnWriteArraySet<>();

    /**
     * Every entry of the menu document, before filtering.
     */
    private volatile List<AppMenuEntry> allEntries = Collections.emptyList();

    /**
     * Starts with an empty AppMenu, so observers get a value before the first load finishes.
     */
    private final BehaviorProcessor<AppMenu> menu = BehaviorProcessor.createDefault(new AppMenu());

    /**
     * Absent means no menu entry is selected, which is also the case while the current issue url
     * is selected.
     */
    private final BehaviorProcessor<Optional<AppMenuEntry>> selectedEntry =
            BehaviorProcessor.createDefault(Optional.<AppMenuEntry>absent());

    /**
     * Starts hidden and inactive; the first value is visibility and the second is active, as the
     * copy calls in setVisible and setHomeSelected show.
     */
    private final BehaviorProcessor<CurrentIssueState> currentIssueState =
            BehaviorProcessor.createDefault(new CurrentIssueState(false, false));

    public PurpleAppMenuManager(Application application, ResourceManager resourceManager, AppConfig appConfig,
                                TrackingManager trackingManager, Serializer serializer, ErrorReporter errorReporter) {
        this.resourceManager = resourceManager;
        this.serializer = serializer;
        this.errorReporter = errorReporter;
        resourceManager.setListener(this);
        // Runs asynchronously, so the constructor returns before the menu is read and observers
        // first see the empty default menu.
        loadMenu();
    }

    private void loadMenu() {
        // allEntries is written before publishMenu reads it on the same thread; volatile makes the
        // new list visible to publishMenu calls from other threads. Anything thrown here is only
        // logged and leaves the previous menu published.
        Completable.fromAction(() -> {
            allEntries = readEntries();
            publishMenu();
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, error -> LOGGER.warn("Error loading the app menu: {}", error.getMessage(), error));
    }

    /**
     * No menu document means an empty menu; an unreadable one is reported and gives an empty menu.
     */
    private List<AppMenuEntry> readEntries() {
        final File file = resourceManager.getFile(MENU_FILE);
        if (file == null || !file.isFile()) {
            return Collections.emptyList();
        }
        try {
            final AppMenuDto dto = serializer.read(AppMenuDto.class, file);
            // getAppMenuNavigation picks the menu's navigation out of the document; a document
            // without one gives an empty menu.
            final Navigation navigation = AppMenuMapperKt.getAppMenuNavigation(dto);
            return navigation != null ? AppMenuMapperKt.toMenuEntries(navigation) : Collections.<AppMenuEntry>emptyList();
        } catch (Exception e) {
            // The error is reported under the file name, so a bad document never makes readEntries
            // throw.
            errorReporter.reportError(new ErrorReporter.Error(MENU_FILE, e));
            return Collections.emptyList();
        }
    }

    private void publishMenu() {
        // A fresh list on each call, so an AppMenu already emitted is not changed afterwards; with
        // no filters installed, every entry passes.
        final List<AppMenuEntry> entries = new ArrayList<>();
        for (AppMenuEntry entry : allEntries) {
            if (isAccepted(entry)) {
                entries.add(entry);
            }
        }
        // Observers of observeMenu do not see this emission when the new AppMenu equals the last
        // one, as decided by AppMenu's equals.
        menu.onNext(new AppMenu(null, entries, null));
    }

    private boolean isAccepted(AppMenuEntry entry) {
        // An entry must pass every filter, and the first filter that rejects it ends the check.
        for (MenuEntryFilter filter : entryFilters) {
            if (!filter.accept(entry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the filters again, for instance after the state they decide on has changed.
     */
    @Override
    public void invalidate() {
        publishMenu();
    }

    @Override
    public void setHomeSelected(boolean selected) {
        final CurrentIssueState state = currentIssueState.getValue();
        // Home can only be active while the entry is visible: visible false with selected true
        // gives (false, false).
        currentIssueState.onNext(state.copy(state.isVisible(), selected && state.isVisible()));
    }

    @Override
    public void updateSelection() {
        // The menu selection is cleared only while the current issue entry is active; otherwise it
        // stays.
        if (currentIssueState.getValue().isActive()) {
            selectedEntry.onNext(Optional.<AppMenuEntry>absent());
        }
    }

    @Override
    public AppMenuEntry findEntry(String selectedTargetUrl) {
        for (AppMenuEntry entry : menu.getValue().getEntries()) {
            // Searches the published, filtered entries, so an entry removed by a filter is never
            // found; a null url matches nothing, and the first entry with that url wins.
            if (selectedTargetUrl != null && selectedTargetUrl.equals(entry.getTargetUrl())) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public void show() {
        setVisible(true);
    }

    /**
     * Shows or hides the current issue entry; a hidden entry is never active.
     */
    @Override
    public void setVisible(boolean visible) {
        final CurrentIssueState state = currentIssueState.getValue();
        // Hiding from (true, true) gives (false, false), and showing again gives (true, false), so
        // an earlier activation is not restored.
        currentIssueState.onNext(state.copy(visible, visible && state.isActive()));
    }

    @Override
    public Flowable<CurrentIssueState> observeCurrentIssueState() {
        // Equal consecutive states do not reach observers, and each new observer first gets the
        // latest state.
        return currentIssueState.distinctUntilChanged();
    }

    @Override
    public Flowable<AppMenu> observeMenu() {
        return menu.distinctUntilChanged();
    }

    @Override
    public Flowable<Optional<AppMenuEntry>> observeSelectedEntry() {
        return selectedEntry.distinctUntilChanged();
    }

    @Override
    public void setEntryFilter(MenuEntryFilter entryFilter) {
        entryFilters.add(entryFilter);
        // Publishing again at once applies the filter to the entries already loaded, without
        // reading the file again.
        publishMenu();
    }

    @Override
    public void removeEntryFilter(MenuEntryFilter entryFilter) {
        entryFilters.remove(entryFilter);
        publishMenu();
    }

    /**
     * Selecting the current issue url marks the current issue entry active; any other url selects
     * the menu entry with that target url, if there is one.
     */
    @Override
    public void setSelectedEntry(String selectedTargetUrl) {
        // With the current issue url and the entry visible, the state becomes active and the
        // selection absent; any other url gives active false and the matching entry, or absent
        // when none matches.
        final boolean currentIssue = CURRENT_ISSUE_URL.equals(selectedTargetUrl);
        final CurrentIssueState state = currentIssueState.getValue();
        currentIssueState.onNext(state.copy(state.isVisible(), currentIssue && state.isVisible()));
        selectedEntry.onNext(Optional.fromNullable(currentIssue ? null : findEntry(selectedTargetUrl)));
    }

    @Override
    public void onResult(boolean changed) {
        // An unchanged resource set keeps the current menu and skips the read.
        if (changed) {
            loadMenu();
        }
    }

    @Override
    public void onError(Exception exception) {
        // The menu read before stays in place.
    }
}
