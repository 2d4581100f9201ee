/*
 * Fragment that shows the score in a MusicSheetView and moves a cursor tact by tact in step with
 * audio playback. The host activity must implement TactSelectionListener: onAttach casts it and
 * sets up the preference store and notes lookup, and onViewCreated builds the sheet view and
 * attaches the page-scroll listener. openOpus stores the opus and calls startPlaybackAt to choose
 * the page to show. seekToTime finds the tact for a time in the end part's first audio sequence
 * and starts playTactsFrom, which posts itself again on the handler while playing is true.
 * Selection, start and end tacts live in the shared PlaybackState singleton.
 */
package de.veltelio.carusmusic.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.MainActivity;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.database.NotesLookup;
import de.veltelio.carusmusic.domain.Audio;
import de.veltelio.carusmusic.domain.Opus;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.domain.Sequence;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.player.TactSelectionListener;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import com.raltalor.purple.android.app.purple.LayoutResources;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.tracking.GoogleAnalyticsTracker;
import de.veltelio.carusmusic.view.MusicSheetView;
import de.veltelio.carusmusic.view.SheetViewFactory;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SheetOfMusicPlayerFragment extends Fragment {

    private static final Logger logger = LoggerFactory.getLogger(SheetOfMusicPlayerFragment.class);

    /**
     * Source of tact and page rows, set in onAttach and queried by page index, page number or tact
     * id.
     */
    private NotesLookup notesLookup;

    /**
     * Runs the delayed playTactsFrom steps; stopPlayback clears all of its pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Created in onViewCreated and cleared in onDetach, so several callers check it for null
     * before use.
     */
    private MusicSheetView sheetView;

    /**
     * Host activity cast in onAttach; it receives seek and tact-selected callbacks and is nulled
     * in onDetach.
     */
    private TactSelectionListener playbackListener;

    /**
     * True while the tact loop should keep posting its next step; seekToTime sets it, and
     * stopPlayback clears it, as does seekToTime when the end part has no usable sequence.
     */
    private boolean playing;

    private PreferenceStore preferences;

    private Opus opus;

    /**
     * Time of the previous page change seen by checkPageLocked, used to tell quick successive
     * changes apart.
     */
    private Date lastPageChangeTime = null;

    /**
     * Page number of the last highlighted or shown tact, which redrawCurrentPage passes back to
     * the sheet view.
     */
    private String currentPageNumber;

    private SheetListener sheetListener;

    private GoogleAnalyticsTracker tracker;

    /**
     * Handles pages the user scrolls to: it updates the selected index, seeks the player to the
     * page's part, tracks the page view, and may open the lock dialog or show a page-number toast.
     */
    class SheetListener implements MusicSheetView.PageScrollListener {

        /**
         * Reused across scrolls, so a new page number replaces the text of the toast that is
         * already showing instead of stacking toasts.
         */
        private Toast pageToast;

        @Override
        public void onScrolled(int pageIndex, boolean fromScroll) {

            // Scroll events can arrive while the fragment is detached; getResources and
            // getActivity further down need it attached.
            if (!isAdded()) {
                return;
            }
            PlaybackState playbackState = PlaybackState.getInstance();
            int currentIndex = playbackState.getSelectedIndex();
            // Only a change of page is handled; repeated events for the selected page are ignored.
            if (currentIndex != pageIndex) {
                // cmp is true when moving backwards, e.g. from index 5 to 4; it goes to onSeek and
                // relaxes the dialog rule in checkPageLocked.
                boolean cmp = pageIndex < currentIndex;
                playbackState.setSelectedIndex(pageIndex);
                MusicDataFlattened pageData = loadPageData(
                        pageIndex, cmp);

                // The lock check and its dialog run only after a selection has been marked in
                // PlaybackState.
                boolean locked = playbackState.isSelected() ? checkPageLocked(pageIndex, cmp) : false;

                if (pageData != null) {
                    tracker.trackPageView(pageData.pageNumber);

                    // The toast is shown only for user-driven scrolls and never for preview pages,
                    // where the lock dialog may open instead.
                    if (fromScroll && !locked) {
                        showPageToast(pageData);
                    }
                }
            }
        }

        @Override
        public void onScrollStarted() {
            // A user scroll marks the state active; startPlaybackAt then keeps the selected page
            // instead of jumping, and highlightTact passes this flag to the sheet view.
            PlaybackState.getInstance().activate();
        }

        /**
         * Returns the page's first row, or null when the page has no rows. It seeks the player to
         * the row's part id when no start part is set, or when the start part differs from it and
         * has no pages or does not begin on this page.
         */
        private MusicDataFlattened loadPageData(long pageIndex, boolean cmp) {
            List<MusicDataFlattened> pageData = notesLookup.getMusicDataByPageIndex(pageIndex);
            MusicDataFlattened data;
            if (!pageData.isEmpty()) {
                data = pageData.get(0);
                long id = data.werkteilId;
                OpusPart part = PlaybackState.getInstance().getStartPart();
                if (part != null) {
                    List<Page> pages = part.getPages();
                    boolean checked = pages == null || pages.isEmpty();
                    // The OR short-circuits when the part has no pages, so get(0) is only reached
                    // on a non-empty list; page numbers compare ignoring case.
                    checked = checked || !pages.get(0).getPageNumber().equalsIgnoreCase(data.pageNumber);
                    if (part.getId() != id && checked) {
                        // The page's part id is stored as the start tact id, and onSeek receives
                        // the scroll direction.
                        PlaybackState.getInstance().setStartTactId(id);
                        playbackListener.onSeek(id, true, cmp);
                    }
                } else {
                    PlaybackState.getInstance().setStartTactId(id);
                    playbackListener.onSeek(id, true, cmp);
                }
            } else {
                data = null;
            }
            return data;
        }

        private void showPageToast(MusicDataFlattened data) {
            Resources resources = getResources();
            String fmt = resources.getString(StringResources.page_number_toast);
            String createdToastText = String.format(fmt, data.pageNumber);
            if (pageToast == null) {

                // Created once on the application context and centered; later calls only change
                // its text.
                pageToast = Toast.makeText(getActivity().getApplicationContext(),
                        createdToastText,
                        Toast.LENGTH_SHORT);
                pageToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                pageToast.setText(createdToastText);
            }
            pageToast.show();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Context appContext = activity.getApplicationContext();
        preferences = new SharedPreferencesStore(appContext);
        try {
            playbackListener = (TactSelectionListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.getLocalClassName() + " must implement OnHeadlineSelectedListener");
        }
        initNotesLookup();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is not retained across configuration changes, so its fields are rebuilt
        // along with the new activity.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // main fragment layout
        View view = inflater.inflate(LayoutResources.fragment_main, container,
                false);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops references to the activity and views; the null-checked methods then do nothing
        // until onViewCreated runs again.
        playbackListener = null;
        sheetView = null;
        sheetListener = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sheet container is found by a tag string rather than an id, and the factory builds
        // the sheet view inside it.
        final ViewGroup container = (ViewGroup) view.findViewWithTag(getString(StringResources.notesheet_container));

        sheetView = SheetViewFactory.createSheetView(container);
        // The listener object is kept across view recreations and attached to each new sheet view.
        attachSheetListener();
        tracker = VeltelioApplication.isCrashReportingEnabled();
    }

    /**
     * Asks the sheet view to scroll to the tact, passing whether the user has scrolled; when the
     * view returns true, the active flag is cleared.
     */
    private void highlightTact(final MusicDataFlattened musicData) {
        if (sheetView != null) {
            if (sheetView.requestScrollTo(musicData, PlaybackState.getInstance().isActive())) {
                PlaybackState.getInstance().deactivate();
            }
        }
    }

    /**
     * Delegates to scrollToDataIfVisible and does nothing before the view exists or after detach.
     */
    public void showTact(MusicDataFlattened data) {
        if (sheetView != null) {
            sheetView.scrollToDataIfVisible(data);
        }
    }

    /**
     * Chooses which page the sheet shows when an opus opens. It keeps the user's selected page if
     * they scrolled and this is not a quick playback; otherwise it uses startPage if non-negative,
     * else the page of the startPosition tact, else the start part's first page unless the current
     * page already belongs to that part. Branches that move no page only mark the state selected.
     * Needs opus set by openOpus and the sheet view created.
     */
    public void startPlaybackAt(boolean quickPlayback, long startPosition,
                                int startPage) {

        List<OpusPart> parts = opus.getWerkteile();

        if (parts != null) {
            sheetView.setPlayer(playbackListener);
            // Parts are replaced only while the view is not auto-scrolling.
            if (!sheetView.isAutoScrolling()) {
                sheetView.setParts(parts);
            }

            boolean active = PlaybackState.getInstance().isActive();
            // Example: the user scrolled, so the state is active, and quickPlayback is false; the
            // selected index is kept and no jump happens.
            if (active && !quickPlayback) {
                sheetView.selectPosition(PlaybackState.getInstance()
                        .getSelectedIndex());
                PlaybackState.getInstance().setSelected(true);
            } else {
                PlaybackState.getInstance().deactivate();

                // A non-negative startPage takes precedence over startPosition; callers pass -1
                // for none.
                if (startPage >= 0) {
                    sheetView.showPage(startPage, true, quickPlayback, playing);
                } else {
                    // startPosition is a tact id looked up for its page index; a quick playback
                    // skips this step.
                    if (startPosition > 0 && !quickPlayback) {
                        MusicDataFlattened musicData = notesLookup.getMusicDataByMtlId(startPosition);
                        sheetView.showPage(musicData.pageIndex, true, quickPlayback, playing);


                    } else {
                        // Fallback: take the currently selected page and compare its part with the
                        // start part.
                        int selectedPosition = sheetView.getSelectedPosition();
                        MusicDataFlattened currentPageData = null;
                        List<MusicDataFlattened> pageData = notesLookup.getMusicDataByPageIndex(selectedPosition);
                        if (!pageData.isEmpty()) {
                            currentPageData = pageData.get(0);
                        }
                        OpusPart wt = PlaybackState.getInstance().getStartPart();
                        if (wt != null) {
                            // When the visible page already belongs to the start part, it stays
                            // and is marked selected instead of jumping to the part's first page.
                            if (currentPageData != null && currentPageData.werkteilId == wt.getId()
                                    && !quickPlayback) {
                                PlaybackState.getInstance().setSelected(true);
                            } else {
                                List<Page> pages = wt.getPages();
                                if (pages != null && !pages.isEmpty()) {
                                    // The repository maps the part's first page number to a page
                                    // index for the sheet view.
                                    int pageIndex = OpusRepository.getInstance().getPageIndex(pages.get(0)
                                            .getPageNumber());
                                    sheetView.showPage(pageIndex, true, quickPlayback, playing);
                                } else {
                                    PlaybackState.getInstance().setSelected(true);
                                }
                            }
                        } else {
                            PlaybackState.getInstance().setSelected(true);
                        }
                    }
                }
            }
        } else {
            // An opus without parts changes no page and only marks the state selected.
            PlaybackState.getInstance().setSelected(true);
        }
    }


    /**
     * Reads the selected page index from PlaybackState, which SheetListener updates on each page
     * change.
     */
    public int getSavedPageIndex() {
        PlaybackState playbackState = PlaybackState.getInstance();
        return playbackState.getSelectedIndex();
    }

    /**
     * Stops any running tact loop, then records startTactId as the end tact. The start tact is
     * overwritten only when the user has not scrolled or for a quick playback, so a start tact
     * chosen by scrolling is kept.
     */
    public void openOpus(Opus opus, long startTactId,
                         long position, boolean quickPlayback, int pageNumber) {
        this.opus = opus;
        // reset old stuff
        stopPlayback();

        // prepare opus
        PlaybackState.getInstance().setEndTactId(startTactId);
        if (!PlaybackState.getInstance().isActive() || quickPlayback) {
            PlaybackState.getInstance().setStartTactId(startTactId);
        }
        startPlaybackAt(quickPlayback, position, pageNumber);
    }

    /**
     * Clears the cursor by passing no tact, an empty page name and firstPlay set to true.
     */
    public void resetPlayback() {
        updateCursor(null, 0F, true);
    }

    /**
     * Requires PlaybackState to hold an end part, since playPart reads its audio directly.
     */
    public void restorePosition() {
        PlaybackState playbackState = PlaybackState.getInstance();
        OpusPart endPart = playbackState.getEndPart();
        playPart(endPart, false);
    }

    /**
     * Removing all callbacks cancels the next posted playTactsFrom step, and the false flag stops
     * any step already running from posting another.
     */
    public void stopPlayback() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A null tact is sent as an empty page name together with its null data.
     */
    private void updateCursor(
            MusicDataFlattened musicDataFlattened, float offset, boolean firstPlay) {
        if (sheetView != null) {
            String pageName = "";
            if (musicDataFlattened != null) {
                pageName = musicDataFlattened.pageNumber;
            }
            sheetView.updateCursor(pageName, musicDataFlattened, offset, firstPlay);
        }
    }

    /**
     * Steps through the end part's first audio sequence. Each call selects and highlights tact
     * tactIndex and, while playing, posts the next call. A first call (subsequent false) waits
     * startMs minus previousOffset and then posts the same index again. Later calls wait from the
     * activity's playback position until the next mark divided by the slow-down factor, then
     * advance by one.
     */
    private void playTactsFrom(final int tactIndex, final Handler handler,
                               final boolean subsequent, final long previousOffset) {
        long before = System.currentTimeMillis();
        OpusPart part = PlaybackState.getInstance().getEndPart();
        if (part != null) {
            List<Audio> audios = part.getAudio();
            if (audios != null && !audios.isEmpty()) {
                List<Sequence> recordPoints = audios.get(0).getSequence();
                // if there are less time marks than next position
                if (recordPoints == null || recordPoints.size() < tactIndex + 2) {
                    // Example: with 3 marks, index 1 still runs because marks 1 and 2 bound it,
                    // but index 2 returns, ending the loop, since no later mark gives its end.
                    return;
                } else {
                    // Maps the mark's mtl id to the tact's page and layout row; if that is null,
                    // nothing is highlighted or posted.
                    final MusicDataFlattened attributes = notesLookup.getMusicDataByMtlId(
                            recordPoints.get(tactIndex).getMtlId());
                    if (playbackListener != null) {
                        playbackListener.onTactSelected(attributes);
                    }

                    float startMs = recordPoints.get(tactIndex).getStartMs();
                    float duration, afterTact = 0F;
                    long play;
                    // the first call shows the tact and reschedules the same index, later calls advance
                    final int nextTactIndex;
                    if (subsequent) {
                        MainActivity activity = (MainActivity) getActivity();
                        float factor = 1F;
                        if (PlaybackState.getInstance().isTactOnlyMode()) {
                            // The stored factor is read only in tact-only mode; otherwise 1 leaves
                            // the marks unchanged.
                            factor = preferences.getFloat("slowDownFactor", 1F);
                        }
                        // Without an activity, the offset falls back to this tact's own start
                        // divided by the factor.
                        float offsetMs = activity != null ? activity.getPlaybackPosition()
                                : startMs / factor;
                        afterTact = recordPoints.get(tactIndex + 1).getStartMs() / factor;
                        // Example: next mark 4000 ms, factor 1, player at 3700 ms gives 300 ms
                        // left; the time spent in this call is subtracted before scheduling.
                        duration = afterTact - offsetMs;
                        updateCursor(attributes, duration - (System.currentTimeMillis() - before), false);
                        // A negative delay makes postDelayed run the next step right away.
                        play = (long) (duration - (System.currentTimeMillis() - before));
                        nextTactIndex = tactIndex + 1;
                    } else {
                        updateCursor(attributes, 0F, false);
                        // A negative previousOffset, which posted calls always pass, means no
                        // wait.
                        if ((previousOffset < 0)) {
                            play = 0;
                        } else {
                            // Waits until this tact starts, e.g. a start of 5000 ms and an offset
                            // of 4200 ms give 800 ms; the result is never negative.
                            play = (long) Math.max(0F, startMs - previousOffset);
                        }
                        nextTactIndex = tactIndex;
                    }
                    if (attributes != null) {
                        // Kept so that redrawCurrentPage can hand it to the sheet view.
                        currentPageNumber = attributes.pageNumber;
                        highlightTact(attributes);
                        if (playing) {
                            // playing is checked again so that a stop between steps ends the
                            // chain.
                            handler.postDelayed(() -> playTactsFrom(nextTactIndex, handler, true, -1), play);
                        }
                    }
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Starts tact playback at a time in the recording. It scales the time in tact-only mode, picks
     * the tact whose mark precedes the first later mark, and starts playTactsFrom with the time as
     * offset. Sets playing first and clears it again when the end part has no usable sequence.
     */
    public void seekToTime(long milliSecondsAsTime, boolean firstPlay) {
        playing = true;
        if (firstPlay) {
            PlaybackState.getInstance().deactivate();
        }

        if (PlaybackState.getInstance().isTactOnlyMode()) {
            // The factor multiplies the time here, e.g. 3000 ms with factor 1.5 becomes 4500 ms.
            milliSecondsAsTime = Math.round(milliSecondsAsTime * preferences.getFloat("slowDownFactor", 1F));
        }
        long before = System.currentTimeMillis();
        OpusPart part = PlaybackState.getInstance().getEndPart();
        if (part != null) {
            List<Audio> audios = part.getAudio();
            if (audios != null && !audios.isEmpty()) {
                List<Sequence> recordPoints = audios.get(0).getSequence();
                if (recordPoints == null || recordPoints.isEmpty()) {
                    playing = false;
                    return;
                } else {
                    int tactInedx = 0;

                    // Time 0 starts at index 0 without a search. Otherwise the first mark later
                    // than the time sets the index to the one before it, e.g. marks 0, 2000, 4000
                    // and time 2500 give index 1. A time past the last mark leaves index 0.
                    if (milliSecondsAsTime != 0) {
                        for (int i = 0; i < recordPoints.size(); i++) {
                            if (recordPoints.get(i).getStartMs() > milliSecondsAsTime) {
                                tactInedx = i - 1;
                                break;
                            }
                        }
                    }

                    logger.debug("Search took {}", System.currentTimeMillis()
                            - before);

                    // Index -1 means the time lies before the first mark, and playback then starts
                    // at tact 0.
                    if (tactInedx >= 0) {
                        playTactsFrom(tactInedx, handler, false,
                                milliSecondsAsTime);
                    } else {
                        playTactsFrom(0, handler, false,
                                milliSecondsAsTime);
                    }

                    // On first play, the page of the stored start tact is shown.
                    if (firstPlay) {
                        showSavedPosition();
                    }
                }
            } else {
                playing = false;
                return;
            }
        } else {
            playing = false;
            return;
        }
    }

    public void onPlaybackEnd() {
    }

    private void initNotesLookup() {
        notesLookup = VeltelioApplication.initAppComponent();
    }

    /**
     * Creates the listener once and attaches it to the current sheet view, if one exists.
     */
    private void attachSheetListener() {
        if (sheetListener == null) {
            sheetListener = new SheetListener();
        }
        if (sheetView != null) {
            sheetView.setPageScrollListener(sheetListener);
        }
    }

    /**
     * A start tact id of 0 means none is set, and the page is left as it is.
     */
    private void showSavedPosition() {
        long startTactId = PlaybackState.getInstance().getStartTactId();
        if (startTactId != 0) {
            showPageOf(notesLookup
                    .getMusicDataByMtlId(startTactId));
        }
    }

    /**
     * Normal tempo turns following off in the sheet view and slow tempo turns it on; both do
     * nothing without a view.
     */
    public void setNormalTempo() {
        if (sheetView != null) {
            sheetView.setFollowEnabled(false);

        }
    }

    public void setSlowTempo() {
        if (sheetView != null) {
            sheetView.setFollowEnabled(true);

        }
    }

    /**
     * Requires the view to be created, since sheetView is used without a check here.
     */
    public void showPage(int index) {
        sheetView.selectPosition(index);
    }

    public void showPageOf(MusicDataFlattened attributes) {
        sheetView.scrollToData(attributes);
    }

    /**
     * Passes the last tact's page number to the sheet view as query text; it is null before any
     * tact has been shown.
     */
    public void redrawCurrentPage() {
        sheetView.setQueryText(currentPageNumber);
    }

    /**
     * Returns whether the page at index is a preview. For a preview it opens a dialog offering
     * download or purchase, depending on whether the purchase manager reports the issue as
     * unlocked, but a backward move within 300 ms of the previous change opens none. Either button
     * reopens the opus at the first part with pages.
     */
    private boolean checkPageLocked(int index, boolean cmp) {
        boolean isPreview = sheetView.getPages().get(index).isPreview();
        Date now = new Date();
        // Example: a change 200 ms after the last one leaves noToastTime false, so a forward move
        // still opens the dialog and a backward move does not.
        boolean noToastTime = lastPageChangeTime == null || now.getTime() - lastPageChangeTime.getTime() >= 300;
        boolean showDialog = noToastTime || !cmp;
        // Updated on every call, preview or not, so the 300 ms window counts from the latest
        // change.
        lastPageChangeTime = now;
        if (isPreview && showDialog) {
            final Activity context = getActivity();
            OpusRepository repository = OpusRepository.getInstance();
            repository.getOpus();
            // The issue identifier is derived from the repository's content id and looked up in
            // the current catalog.
            String publicationAs = ContentIdKt.issueIdOf(repository.getDecryptedContentId());
            PurpleKioskContext appContext = (PurpleKioskContext) ((VeltelioApplication) getActivity().getApplication()).getKioskModule();
            Catalog catalog = appContext.getCatalogRepository().getCatalogState().getCurrentCatalog();
            PreviewIssue previewIssue = (PreviewIssue) IssueUtils.findItemByIdentifier(catalog, publicationAs);
            Issue issue = previewIssue.getIssue();
            // An unlocked issue gets the download wording, a locked one the purchase wording.
            boolean downloadable = appContext.getPurchaseManager().isIssueUnlocked(issue);
            int titleRes = downloadable ? StringResources.download_title : StringResources.purchase_title;
            String text = context.getString(downloadable ? StringResources.download_text : StringResources.purchase_text);
            AlertDialog.Builder confirmPayment = new AlertDialog.Builder(context);
            // The message text is parsed as HTML.
            confirmPayment.setTitle(context.getString(titleRes))
                    .setMessage(Html.fromHtml(text))
                    .setNegativeButton(StringResources.no, (dialog, which) -> {
                        // Each button opens the opus at the first part that has pages, seeks the
                        // player there and shows that part's first tact with saveState set to
                        // true.
                        OpusPart part = repository.findFirstPartWithPages();
                        long partId = part.getId();
                        openOpus(opus, partId, 0, true, -1);
                        playbackListener.onSeek(partId, false, false);
                        playPart(part, true);
                    })
                    .setPositiveButton(StringResources.yes, (dialog, which) -> {
                        OpusPart part = repository.findFirstPartWithPages();
                        long partId = part.getId();
                        openOpus(opus, partId, 0, true, -1);
                        playbackListener.onSeek(partId, false, false);
                        playPart(part, true);
                        // The yes button also hands a result code to the calling activity and
                        // finishes it.
                        getActivity().setResult(171);
                        getActivity().finish();
                    });
            confirmPayment.show();

        }
        return isPreview;
    }

    /**
     * Shows the page of the part's first tact and places the cursor on it, passing saveState as
     * firstPlay. It returns early when the part has no audio or an empty sequence.
     */
    private void playPart(OpusPart part, boolean saveState) {
        List<Audio> audiofiles = part.getAudio();

        if (audiofiles != null && !audiofiles.isEmpty()) {
            List<Sequence> sequence = audiofiles.get(0).getSequence();
            if (sequence == null || sequence.size() < 1) {
                return;
            }
            long tactId = sequence.get(0).getMtlId();
            MusicDataFlattened musicData = notesLookup.getMusicDataByMtlId(tactId);
            showPageOf(musicData);
            // The cursor update runs 500 ms later on the view's queue, after the scroll request;
            // getView must be non-null at this point.
            getView().postDelayed(() -> updateCursor(musicData, 0.0F, saveState), 500L);
            if (musicData != null) {
                currentPageNumber = musicData.pageNumber;
            }
        }


    }


}
