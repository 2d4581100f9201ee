package de.veltelio.carusmusic.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import de.veltelio.carusmusic.BaseActivity;
import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.LibraryActivity;
import de.veltelio.carusmusic.WebviewDialogActivity;
import de.veltelio.carusmusic.data.OpusFileLocator;
import de.veltelio.carusmusic.data.OpusPartPlayback;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.domain.CoachVoice;
import de.veltelio.carusmusic.domain.Language;
import de.veltelio.carusmusic.domain.Opus;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.ToCItem;
import de.veltelio.carusmusic.fragment.PositionListener;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import de.veltelio.carusmusic.resources.DrawableIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.resources.ViewIds;
import de.veltelio.carusmusic.tracking.TrackerClickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class handling the side menu and all gui related stuff.
 *
 */
public class SideMenu implements View.OnClickListener {

    /**
     * Static, so the last panel choice survives a new SideMenu, for example when the activity is
     * recreated. -1 means the user closed every panel; 0 means nothing has been chosen yet, and
     * restoreSelection then opens the table of contents by default on large screens.
     */
    private static int selectedId;
    private final OpusFileLocator settingsStore;
    private final SharedPreferencesStore preferenceStore;
    private final OpusRepository opusRepository;
    /**
     * drawer toggle used to open on up button click
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * listener needed for showing dialogs
     */
    private SettingsDialogs listener;
    /**
     * position change listener to notify the opus fragment
     */
    private PositionListener opusFragment;
    private BaseActivity activity;
    DrawerLayout drawerLayout;
    TextView titleView;
    TextView interpreterView;
    /*
     * button in side menu for expanding the TOC
     */

    View tocButton;
    /**
     * This view is the parent element of side menu buttons. its width has to be
     * adjusted to the available space of the drawer.
     */
    View sideMenuScrollView;
    View sideMenuContainer;
    /**
     * container of toc items
     */
    View tocScrollContainer;
    View tocLinearContainer;
    /**
     * button opening up the settings options
     */
    View settingsButton;
    /**
     * the container for the settings buttons
     */
    View settingsContainer;
    /**
     * button opening voice chooser dialog
     */
    View voiceButton;
    /**
     * open the language chooser dialog
     */
    View languageButton;
    /**
     * button to open info about the record
     */
    View recordInfoButton;
    /**
     * button to open info about the opus
     */
    View infoButton;
    /**
     * button for cursor settings dialog
     */
    View cursorButton;
    /**
     * opens kiosk mode
     */
    View kioskButton;
    /**
     * mapping of menu buttons to content panels
     */
    private Map<Integer, View> panelByButtonId;
    /**
     * currently selected view
     */
    private View selectedButton;
    /**
     * currently activated panel
     */
    private View activePanel;
    private View menuWidthView;
    /**
     * this is either the scroll view or linear layout containing toc rows
     */
    private View activeMenuView;
    /**
     * mapping to have a fast lookup possibility of toc rows belonging to an opus part
     */
    private Map<Long, View> tocRows;
    /**
     * selected table of contents row
     */
    private View selectedTocRow;

    /**
     * Initialize views, click events and restore selection.
     */
    public SideMenu(BaseActivity activity, SettingsDialogs listener) {
        this.activity = activity;
        this.listener = listener;
        this.settingsStore = new OpusFileLocator(activity);
        this.preferenceStore = new SharedPreferencesStore(activity);
        this.opusRepository = OpusRepository.getInstance();

        drawerLayout = activity.findViewById(ViewIds.container);
        titleView = activity.findViewById(ViewIds.opusTitle);
        interpreterView = activity.findViewById(ViewIds.opusInterpreter);
        tocButton = activity.findViewById(ViewIds.sideMenuBtnToc);

        if (tocButton != null) {
            tocButton.setOnClickListener(this);
        }

        sideMenuScrollView = activity.findViewById(ViewIds.side_menu_scroll_view);
        sideMenuContainer = activity.findViewById(ViewIds.sideMenuLinearContainer);

        // prepare toc/settings container
        tocScrollContainer = activity.findViewById(ViewIds.sideMenuBtnTocScrollContainer);
        tocLinearContainer = activity.findViewById(ViewIds.sideMenuBtnTocLinearContainer);
        settingsButton = activity.findViewById(ViewIds.sideMenuBtnSettings);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(this);
        }
        settingsContainer = activity.findViewById(ViewIds.sideMenuBtnSettingsContainer);

        // initialize buttons to open option popups
        voiceButton = activity.findViewById(ViewIds.sideMenuBtnSettingsVoice);
        if (voiceButton != null) {
            voiceButton.setOnClickListener(this);
        }
        languageButton = activity.findViewById(ViewIds.sideMenuBtnSettingsLanguage);
        if (languageButton != null) {
            languageButton.setOnClickListener(this);
        }
        recordInfoButton = activity.findViewById(ViewIds.sideMenuBtnRecordInfo);
        if (recordInfoButton != null) {
            recordInfoButton.setOnClickListener(this);
        }
        infoButton = activity.findViewById(ViewIds.sideMenuBtnInfo);
        if (infoButton != null) {
            infoButton.setOnClickListener(this);
        }
        cursorButton = activity.findViewById(ViewIds.sideMenuBtnSettingsCursor);
        if (cursorButton != null) {
            cursorButton.setOnClickListener(this);
        }
        kioskButton = activity.findViewById(ViewIds.sideMenuBtnKiosk);
        if (kioskButton != null) {
            kioskButton.setOnClickListener(this);
        }

        setupDrawerToggle();
        listenTocLayout();
        listenSettingsLayout();

        mapMenuButtons();
        restoreSelection();

        final List<Language> languages = opusRepository.getLanguages();
        // The language button is only enabled when there are at least two languages to pick from.
        // A null list or a list with one entry disables it.
        if (languages == null || languages.isEmpty() || languages.size() < 2) {
            languageButton.setEnabled(false);
        } else {
            languageButton.setEnabled(true);
        }

        // The width goes on the scroll view when the layout has one, otherwise on the plain linear
        // container. Exactly one of the two must exist, or getLayoutParams fails on null.
        menuWidthView = sideMenuScrollView != null ? sideMenuScrollView : sideMenuContainer;
        final int ideal = (int)computeMenuWidth();
        final ViewGroup.LayoutParams params = menuWidthView.getLayoutParams();
        params.width = ideal;
        menuWidthView.setLayoutParams(params);
    }

    private double computeMenuWidth() {
        final Display screen = ((WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        screen.getSize(size);
        final int width = size.x;
        // Width divided by the golden ratio, so a 1080 px screen gives about 667 px. When that is
        // 400 or less, for example 600 / 1.618 ≈ 371, the menu uses the full width minus 40 px
        // instead. The negated comparison also sends a NaN result to the fallback.
        double computed = width / 1.61803398874989; // golden ratio
        if (!(computed > 400)) {
            computed = width - 40;
        }
        return computed;
    }

    /**
     * initialize the toggle button for the drawer
     */
    private void setupDrawerToggle() {
        // set a custom shadow that overlays the main content when the drawer
        // opens
        this.drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow, Gravity.START);

        // set a custom dark background that covers the main content when the drawer opens
        this.drawerLayout.setScrimColor(0x33000000);

        // set up the drawer toggle
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout,
                DrawableIds.veltelio_logo_small, StringResources.drawer_navigation_open,
                StringResources.drawer_navigation_close) {

            public void onDrawerClosed(View view) {
                activity.invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                activity.invalidateOptionsMenu();
            }
        };
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    private void listenSettingsLayout() {
        // when the layout of our views is created, we adjust the active view
        // size
        final View.OnLayoutChangeListener callback = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4,
                                       int i5, int i6, int i7) {
                // The listener removes itself first, so the height adjustment runs only on the
                // first layout pass and never again on the layout changes it causes.
                settingsContainer.removeOnLayoutChangeListener(this);
                adjustSettingsHeight();
            }
        };
        this.settingsContainer.addOnLayoutChangeListener(callback);
    }

    /**
     * let the scroll container listen on layout changes to scroll to a position
     */
    private void listenTocLayout() {
        // select the active menu view
        this.activeMenuView = (this.tocScrollContainer == null) ? this.tocLinearContainer
                : this.tocScrollContainer;

        // when the layout of our views is created, we could know more about
        // their layout
        final View.OnLayoutChangeListener callback = new View.OnLayoutChangeListener() {
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // This is a one-time hook on the first layout, when measured sizes are known.
                // Scrolling to the selected row has to run before the height is shrunk, because
                // adjustTocHeight posts its own layout change 500 ms later.
                activeMenuView.removeOnLayoutChangeListener(this);
                scrollToSelected();
                adjustTocHeight();
            }
        };
        this.activeMenuView.addOnLayoutChangeListener(callback);
    }

    private void clearSelection() {
        // remove selection from previously active button
        if (selectedButton != null) {
            selectedButton.setActivated(false);
            selectedButton = null;
            // selectedId is only reset to -1 when a button was actually selected. Clearing an
            // empty selection leaves a 0 or a saved id in place.
            selectedId = -1;
        }
        // hide previously active view
        if (activePanel != null) {
            activePanel.setVisibility(View.GONE);
            activePanel = null;
        }
    }

    /**
     * replay the last view selection
     */
    private void restoreSelection() {
        // replay toc button click if there has been something saved
        if (selectedId > 0) {
            // A positive id replays the saved panel choice. A -1 left by an explicit close opens
            // nothing.
            selectView(selectedId);
        } else if (selectedId == 0) {
            // restore the selection on larger screens only
            final Configuration config = activity.getResources().getConfiguration();
            final int sw = config.smallestScreenWidthDp;
            final int orientation = config.orientation;
            // Only screens with a smallest width of at least 720 dp open the table of contents by
            // default. orientation is read but not used here.
            if (sw >= 720) {
                // toc is only shown when we have enough space.
                selectView(tocButton.getId());
            }
        }
    }

    /**
     * map buttons in the side menu to the containers being displayed then
     */
    private void mapMenuButtons() {
        this.panelByButtonId = new HashMap<>();
        // map buttons in side menu to panels that should be displayed when they
        // are clicked
        this.panelByButtonId.put(tocButton.getId(), activeMenuView);
        this.panelByButtonId.put(settingsButton.getId(), settingsContainer);
    }

    /**
     * reset the selected element of side menu.
     */
    public static void resetSelectedId() {
        // Setting the id to 0, not -1, lets the next SideMenu apply the large-screen default
        // again.
        SideMenu.selectedId = 0;
    }

    /**
     * when a toc element has been selected, scroll the linear layout to show this item
     */
    private void scrollToSelected() {
        if (selectedTocRow == null) {
            return;
        }
        if (activeMenuView instanceof ScrollView) {
            final int sx = selectedTocRow.getLeft();
            final int sy = selectedTocRow.getTop();

            // adjust y-scroll position to center the selected view
            final int deltaY = (activeMenuView.getHeight() - selectedTocRow.getHeight()) / 2;
            activeMenuView.scrollTo(sx, sy - deltaY);
        }
    }

    /**
     * opens the kiosk mode view
     */
    void openKiosk() {
        trackEvent(TrackerClickEvent.KIOSK);
        final Intent intent = LibraryActivity.createLaunchIntent(activity, false);
        this.activity.setTrackingEnabled(true);
        this.activity.startActivity(intent);
    }

    /**
     * opens the record information web view
     */
    void openRecordInfo() {
        trackEvent(TrackerClickEvent.RECORD_INFO);
        final Intent intent = WebviewDialogActivity.createIntent(activity,
                "CONTENT_RECORD_INFO");
        activity.startActivity(intent);
    }

    /**
     * method to open cursor settings
     */
    void openCursorSettings() {
        trackEvent(TrackerClickEvent.SETTINGS_CURSOR);
        this.listener.showCursorDialog();
    }

    /**
     * method to open the language settings
     */
    void onLanguageClick() {
        this.listener.showLanguageDialog();
    }

    /**
     * method to open voice settings
     */
    void openVoiceSettings() {
        trackEvent(TrackerClickEvent.SETTINGS_VOICE);
        this.listener.showVoiceDialog();
    }

    public void openDrawer() {
        this.drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * adjust the height of the settings container. as long as we have no sensible
     * layout params assigned to our settings container, we will miscalculate
     * layout measures. so we cannot directly adjust settings size depending on
     * measures. we have to do this after the layout has been updated.
     *
     */
    @SuppressWarnings("ConstantConditions")
    void adjustSettingsHeight() {
        if (settingsContainer instanceof ScrollView) {
            final ViewGroup container = settingsContainer
                    .findViewById(ViewIds.sideMenuBtnSettingsLinearContainer);

            final int wantedHeight = settingsContainer.getMeasuredHeight();
            final int requiredHeight = container.getMeasuredHeight();

            // we add some small offset to avoid scroller issues
            final int desiredHeight = requiredHeight + 10;
            if (desiredHeight < wantedHeight) {
                // adjust layout after the current layout pass. otherwise
                // layout will be overwritten. delay for 500ms.
                settingsContainer.postDelayed(new Runnable() {
                    public void run() {
                        @SuppressWarnings("SuspiciousNameCombination")
                        final LinearLayout.LayoutParams newLayout = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                desiredHeight, 0.0f);
                        settingsContainer.setLayoutParams(newLayout);
                    }
                }, 500);
            }
        }
        // Settings stay hidden after measuring unless settings is the restored selection. The
        // container must be laid out once for its measured height to be known.
        if (selectedId != settingsButton.getId()) {
            settingsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * adjust the height of the toc container. as long as we have no sensible
     * layout params assigned to our toc container, we will miscalculate layout
     * measures. so we cannot directly adjust toc size depending on measures. we
     * have to do this after the layout has been updated.
     *
     */
    @SuppressWarnings("ConstantConditions")
    void adjustTocHeight() {

        if (activeMenuView instanceof ScrollView) {
            final ViewGroup tocContainer = activity.findViewById(ViewIds.sideMenuBtnTocContainer);
            final int tocWantedHeight = activeMenuView.getMeasuredHeight();
            final int tocRequiredHeight = tocContainer.getMeasuredHeight();

            // we add some small offset to avoid scroller issues
            final int tocDesiredHeight = tocRequiredHeight + 5;
            if (tocDesiredHeight < tocWantedHeight) {
                // adjust layout after the current layout pass. otherwise
                // layout will be overwritten. delay for 500ms.
                activeMenuView.postDelayed(new Runnable() {
                    public void run() {
                        @SuppressWarnings("SuspiciousNameCombination")
                        final LinearLayout.LayoutParams newLayout = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                tocDesiredHeight, 0.0f);
                        activeMenuView.setLayoutParams(newLayout);
                    }
                }, 500);
            }
        }
    }

    public void updateTitles() {
        // set the tile of the opus in our open voice menu
        String title = this.opusRepository.getTitle();
        final Opus opus = this.opusRepository.getOpus();
        final boolean useDefault = Locale.GERMAN.getLanguage()
                .equalsIgnoreCase(Locale.getDefault().getLanguage());
        // An empty title or interpreter from the repository falls back to the opus fields: the
        // first language when the device language is German, otherwise the second. getTitle and
        // getInterpreter must not return null.
        if (title.isEmpty()) {
            title = useDefault ? opus.getOpusTitleLang1() : opus.getOpusTitleLang2();
        }
        titleView.setText(title);

        String interpreter = this.opusRepository.getInterpreter();
        if (interpreter.isEmpty()) {
            interpreter = useDefault ? opus.getOpusInterpreterLang1() : opus
                    .getOpusInterpreterLang2();
        }
        interpreterView.setText(interpreter);
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.sideMenuBtnToc) {
            onTocButtonClick(view);
        } else if (id == ViewIds.sideMenuBtnRecordInfo) {
            openRecordInfo();
        } else if (id == ViewIds.sideMenuBtnInfo) {
            openOpusInfo();
        } else if (id == ViewIds.sideMenuBtnSettings) {
            onSettingsClick(view);
        } else if (id == ViewIds.sideMenuBtnSettingsCursor) {
            openCursorSettings();
        } else if (id == ViewIds.sideMenuBtnSettingsVoice) {
            openVoiceSettings();
        } else if (id == ViewIds.sideMenuBtnSettingsLanguage) {
            onLanguageClick();
        } else if (id == ViewIds.sideMenuBtnKiosk) {
            openKiosk();
        }
    }

    public void setOpusFragment(PositionListener fragment) {
        opusFragment = fragment;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    /**
     * opens the opus information web view
     */
    void openOpusInfo() {
        trackEvent(TrackerClickEvent.OPUS_INFO);
        final Intent intent = WebviewDialogActivity.createIntent(activity,
                "CONTENT_OPUS_INFO");
        activity.startActivity(intent);
    }

    private void selectButton(View button) {

        clearSelection();

        button.setActivated(true);
        selectedButton = button;
        selectedId = button.getId();
    }

    /**
     * create toc entries
     */
    public void populateToc(List<ToCItem> opusParts) {
        final ViewGroup tocContainer = activity.findViewById(ViewIds.sideMenuBtnTocContainer);
        final LayoutInflater inflater = activity.getLayoutInflater();
        if (opusParts != null) {
            // The map is replaced on each call but rows are appended to tocContainer. Calling this
            // twice leaves the old rows on screen with no entry in the map.
            this.tocRows = new HashMap<>(opusParts.size());
            // add toc entries
            for (ToCItem item : opusParts) {

                // inflate a new toc item
                final TableRow row = (TableRow) inflater.inflate(LayoutResources.opus_part,
                        tocContainer, false);

                // add text, format and events
                bindTocItem(item, row);

                // initialize on click event for selection change
                final long partId = item.getOpusPartId();
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Tapping the row that is already active does nothing and keeps the drawer
                        // open. Only other parts notify the fragment.
                        if (!view.isActivated()) {
                            if (opusFragment != null) {
                                opusFragment.onPositionChanged(partId);
                            }

                            // close side menu
                            closeDrawer();
                        }
                    }
                });

                tocContainer.addView(row);
                // Rows are keyed by opus part id. A duplicate id keeps the row added last, and the
                // earlier row can no longer be highlighted.
                tocRows.put(partId, row);
            }

        }
    }

    public void updateTocItems(List<ToCItem> rows) {
        // This needs populateToc to have run first, since tocRows is null before that. Items whose
        // id has no row are passed to bindTocItem with a null row.
        if (!tocRows.isEmpty()) {
            for (ToCItem row : rows) {
                bindTocItem(row, (TableRow) tocRows.get(row.getOpusPartId()));
            }
        }
    }

    /**
     * handles the selection of toc view
     *
     * @param view
     *            is the clicked table of contents button
     */
    void onTocButtonClick(View view) {
        // The event is chosen before selectView flips the activation, so an active button records
        // a hide.
        final TrackerClickEvent clickEvent = view.isActivated() ? TrackerClickEvent.TOC_HIDE
                : TrackerClickEvent.TOC_SHOW;
        trackEvent(clickEvent);

        // select view lets the toc scroll container expand/collapse
        final int buttonId = view.getId();
        selectView(buttonId);

        // the next call gets the toc scroll container either into view or lets
        // it collapse
        scrollToSelected();
    }

    /**
     * we have to precalculate the table row text. here we add the text to the
     * text views of the row.
     *
     * @param item
     *            is the toc item with the data the row should represent.
     * @param row
     *            is the view showing the data in the toc.
     */
    private void bindTocItem(ToCItem item, TableRow row) {
        String name1 = opusRepository.getToCItemName(item);
        // The repository's localized name wins, and the item's own first-language name is only
        // used when it is empty. The second name is shown after " / " only when it differs from
        // the first, ignoring case, so "Kyrie" and "KYRIE" display once.
        if (name1.isEmpty()) {
            name1 = item.getNameLang1();
        }
        final StringBuilder composition = new StringBuilder();
        composition.append(name1);
        String name2 = opusRepository.getToCItemLabel(item);
        if (name2.isEmpty()) {
            name2 = item.getNameLang2();
        }

        // add the second language text
        if (!name2.isEmpty() && !name2.equalsIgnoreCase(name1)) {
            composition.append(" / ");
            composition.append(name2);
        }

        // add text
        final TextView nrView = row.findViewById(ViewIds.tocItemNr);
        final TextView nameView = row.findViewById(ViewIds.tocItemName);
        final TextView typeView = row.findViewById(ViewIds.tocItemType);
        nrView.setText(item.getNr());
        nameView.setText(composition);
        typeView.setText(item.getRecordType());
    }

    /**
     * group settings behind one button
     *
     * @param view
     *            is the clicked settings button on side menu
     */
    void onSettingsClick(View view) {
        // The tracking parameter records whether the click opened the panel ("settings:true") or
        // closed it ("settings:false").
        final String parameters = "settings:" + selectView(view.getId());
        trackEvent(TrackerClickEvent.SETTINGS, parameters);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * makes a view visible and assigns it to be the active view. also set the
     * before visible view to be invisible.
     *
     * @param buttonId
     *            is the id of the button to be selected.
     * @return true if the button has been selected, false if it has been deselected
     */
    private boolean selectView(int buttonId) {
        final View button = drawerLayout.findViewById(buttonId);
        final View container = panelByButtonId.get(buttonId);

        // make the view selected unless it is selected
        final boolean isSelected = !button.isActivated();
        if (isSelected) {
            selectButton(button);
            container.setVisibility(View.VISIBLE);
            activePanel = container;
        } else {
            clearSelection();
        }
        return isSelected;
    }

    /**
     * select an opus part in the table of contents
     *
     * @param opusPart
     *            is the opus part that has been selected
     */
    public void onOpusPartSelected(OpusPart opusPart) {
        // Nothing happens before the table of contents is populated, and that includes updating
        // the voice button. Activating the new row after clearing the old one keeps a single
        // highlighted row.
        if (tocRows != null && !tocRows.isEmpty()) {
            // clear the selection from the previously selected table of
            // contents
            // row.
            if (this.selectedTocRow != null) {
                this.selectedTocRow.setActivated(false);
            }

            final View selectedTocRow = this.tocRows.get(opusPart.getId());
            if (selectedTocRow != null) {
                selectedTocRow.setActivated(true);
                this.selectedTocRow = selectedTocRow;
                scrollToSelected();
            }

            // enable voice button only when we have some voices to choose from
            final OpusPartPlayback playback = new OpusPartPlayback(opusPart, this.settingsStore,
                    this.preferenceStore);

            final List<CoachVoice> voices = playback.getCoachVoices();
            // The voice chooser is only enabled when the part offers at least two coach voices.
            if (voices == null || voices.isEmpty() || voices.size() < 2) {
                voiceButton.setEnabled(false);
            } else {
                voiceButton.setEnabled(true);
            }
        }
    }

    private void trackEvent(TrackerClickEvent event, String... parameters) {
        VeltelioApplication.isCrashReportingEnabled().trackClick(event, true, parameters);
    }

}
