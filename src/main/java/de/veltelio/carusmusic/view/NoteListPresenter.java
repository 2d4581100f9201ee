/*
 * Drives a ListView of sheet-music pages, one SingleMusicSheet row per Page, and keeps it in step
 * with playback. setParts must run first, because it builds the pages, the adapter and the tact
 * delay table. Scrolls to a tact go through scrollSheetToData, which turns the tact's scroll point
 * into a pixel offset inside its page and marks PlaybackState selected after a short delay. The
 * inherited autoFollow flag is set by showPage and requestScrollTo, then read and reset by the
 * scroll listener, so the page scroll listener learns whether a scroll came from following.
 */
package de.veltelio.carusmusic.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.data.CoverImageLocator;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.database.NotesLookup;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.fragment.SingleMusicSheet;
import de.veltelio.carusmusic.playback.PlaybackState;
import com.raltalor.purple.android.app.purple.LayoutResources;

import java.util.List;

public class NoteListPresenter extends AbstractSheetView {

    private ListView listView;
    /**
     * Resolves the tact id stored in PlaybackState back to music data in showPage.
     */
    private final NotesLookup notesLookup;
    private  PlaybackState settings;
    /**
     * Tact from the previous updateCursor call; it is compared with the new one to spot a backward
     * jump.
     */
    private MusicDataFlattened lastData;
    /**
     * Bound to the thread that built the presenter; it runs the delayed scrolls queued by
     * requestScrollTo.
     */
    private Handler handler = new Handler();
    /**
     * Delay in ms per tact, keyed by mtlId cast to int. It is loaded in setParts, so hasDelay and
     * requestScrollTo need setParts to have run first.
     */
    private SparseIntArray delays;

    // Created lazily in setPageScrollListener and reused on later calls.
    private AbsListView.OnScrollListener scrollListener = null;

    public NoteListPresenter(ListView listView) {
        this.listView = listView;
        notesLookup = VeltelioApplication.initAppComponent();
        settings = PlaybackState.getInstance();
    }

    @Override
    public void scrollToDataIfVisible(MusicDataFlattened data) {
        if (data==null) {
            return;
        }
        // The 0 child is the first visible element.
        SingleMusicSheet sheetMusic = (SingleMusicSheet) listView.getChildAt(0);
        if (sheetMusic==null) return;
        scrollSheetToData(data, sheetMusic);
    }

    @Override
    public int getSelectedPosition() {
        // Maps a missing selection, which is a negative position, to page 0.
        return listView.getSelectedItemPosition()>=0?listView.getSelectedItemPosition():0;
    }

    private boolean hasDelay(MusicDataFlattened data) {
        // SparseIntArray.get returns 0 for unknown keys, so a tact with no entry counts as having
        // no delay.
        return delays.get((int)data.mtlId)!=0;
    }

    @Override
    public void setPageScrollListener(final MusicSheetView.PageScrollListener pageScrollListener) {
        // Built only once, so showPage can hand the same instance to ListScrollHelper to be
        // reinstalled after a smooth scroll.
        if (scrollListener==null) {
            scrollListener = new AbsListView.OnScrollListener() {

                // Keeps onScrollStarted to one call per touch scroll, until the list comes to
                // rest.
                private boolean scrollStarted;

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Reports the scroll, then sets autoFollow, so only the first onScroll after
                    // showPage carries the caller's flag.
                    if (visibleItemCount>0) {
                        pageScrollListener.onScrolled(firstVisibleItem, autoFollow);
                    }
                    autoFollow = true;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only a finger drag starts a scroll report; flings and programmatic scrolls
                    // don't.
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !scrollStarted) {
                        pageScrollListener.onScrollStarted();
                        scrollStarted = true;
                    } else if (scrollState == SCROLL_STATE_IDLE){
                        scrollStarted = false;
                    }
                }
            };
        }
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Inflates or reuses one SingleMusicSheet per page and binds it to its Page.
     */
    private class PageAdapter extends ArrayAdapter<Page> {

        private int resource;
        private Page[] pages;

        private final LayoutInflater inflater;
        private final CoverImageLocator coverImageLocator;

        public PageAdapter(Context context, int resource, Page[] pages) {
            super(context, resource, pages);
            this.resource = resource;
            this.pages = pages;
            // The context must be an Activity, or this cast fails.
            inflater = ((Activity)context).getLayoutInflater();
            coverImageLocator = new CoverImageLocator(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SingleMusicSheet sheetMusic = null;
            if (convertView == null) {
                sheetMusic = (SingleMusicSheet) inflater.inflate(resource, parent, false);
            } else {
                sheetMusic = (SingleMusicSheet) convertView;
            }
            // Each page is at least as tall as the list, so one page fills the screen.
            sheetMusic.setMinimumHeight(parent.getHeight());
            Page page = pages[position];
            bindSheet(sheetMusic, page, coverImageLocator);
            sheetMusic.loadPageData();
            return sheetMusic;
        }
    }

    @Override
    public void showPage(final int section, final boolean stopPlay, boolean noScrolling, final boolean noScrollingMusicStarting) {
        this.autoFollow = noScrolling;
        if (stopPlay) {
            ListScrollHelper.scrollToPosition(listView, section, scrollListener);
        } else {
            selectPosition(section);
        }
        if (!settings.isActive() && !noScrolling) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getOffsetMs holds a tact id here. 0 means none is stored; that case, like an
                    // unknown id, just marks the state selected.
                    long tactId = settings.getOffsetMs();
                    if (tactId != 0) {
                        final MusicDataFlattened tact = notesLookup.getMusicDataByMtlId(tactId);
                        if (tact != null) {
                            // Force on screen update of the cursor.
                            final SingleMusicSheet sheetMusic = (SingleMusicSheet) listView.getChildAt(0);
                            // Draws the cursor at x 0 unless music is starting.
                            if (!noScrollingMusicStarting) {
                                updateCursor(tact.pageNumber, tact, 0, false);
                            }
                            // One-shot listener: it removes itself on the sheet's next layout,
                            // then re-reads the id so it scrolls to whichever tact is current at
                            // that moment.
                            sheetMusic.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                                    sheetMusic.removeOnLayoutChangeListener(this);
                                    long tactId = settings.getOffsetMs();
                                    if (tactId != 0) {
                                        final MusicDataFlattened currentTact = notesLookup.getMusicDataByMtlId(tactId);
                                        scrollSheetToData(currentTact, sheetMusic);
                                    }
                                }
                            });
                        } else {
                            // No data for the given id.
                            settings.setSelected(true);
                        }
                    } else {
                        settings.setSelected(true);
                    }
                }
            }, 2000);
        } else {
            settings.setSelected(true);
        }
    }

    @Override
    public void selectPosition(final int pos) {
        listView.setSelection(pos);
    }

    @Override
    public void updateCursor(final String part, final MusicDataFlattened tact, final float cursorX, final boolean cursorAfterItem) {
        // Only the visible children get the cursor; rows bound later don't get it from here.
        for (int idx=0; idx<this.listView.getChildCount(); idx++) {
            SingleMusicSheet sheetMusic = (SingleMusicSheet) this.listView.getChildAt(idx);
            sheetMusic.updateCursor(part, tact, cursorX, cursorAfterItem);
        }
        // Scrolls only on a backward move while playback is inactive. Example: the last tact is
        // pageIndex 3 at akkoladeY 500. A tact on page 2 counts as newPage, one on page 3 at Y 200
        // counts as scrolledUp, and one later on page 3 or on page 4 causes no scroll here.
        if (!settings.isActive() && lastData!=null && tact != null) {
            short lastPageNumber = lastData.pageIndex;
            float lastY = lastData.akkoladeY;
            boolean scrolledUp, newPage;
            newPage = tact.pageIndex<lastPageNumber;
            scrolledUp = tact.pageIndex==lastPageNumber && tact.akkoladeY<lastY;
            if (newPage || scrolledUp) {
                scrollSheetToData(tact, (SingleMusicSheet) this.listView.getChildAt(0));
            }
        }
        // Stored even when null, so a null tact skips the next backward check.
        lastData = tact;
    }

    @Override
    public void setFollowEnabled(boolean autoFollow) {
        // Applies only to the sheets on screen now.
        for (int idx=0; idx<listView.getChildCount(); idx++) {
            SingleMusicSheet sheetMusic = (SingleMusicSheet) listView.getChildAt(idx);
            sheetMusic.setPointerSpeed(autoFollow);
        }
    }

    @Override
    public void scrollToData(final MusicDataFlattened data) {
        scrollSheetToData(data, (SingleMusicSheet) listView.getChildAt(0));
    }

    @Override
    public void setParts(List<OpusPart> parts) {
        List<Page> pageList = buildPageList(parts);
        setPages(pageList);
        // The array backs the adapter, which reads pages by position.
        Page[] pages = pageList.toArray(new Page[pageList.size()]);
        this.delays = PlaybackState.getInstance().getTactDurations();
        // A new adapter on each call rebuilds all rows.
        PageAdapter adapter = new PageAdapter(listView.getContext(), LayoutResources.notesheet_page, pages);
        listView.setAdapter(adapter);
        setLoaded(true);
    }


    @Override
    public boolean requestScrollTo(final MusicDataFlattened tact, boolean forceUiUpdate) {
        // With forceUiUpdate false and a non-zero delay, the scroll to the nearest tact is queued
        // for that many ms and true is returned. Otherwise nothing is queued and the result is
        // false.
        if (!forceUiUpdate && hasDelay(tact)) {
            final MusicDataFlattened nearestTact = OpusRepository.getInstance().findNearestTact(tact, true);
            if (nearestTact != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears autoFollow so the first scroll this causes reports fromFollow
                        // false.
                        NoteListPresenter.this.autoFollow = false;
                        scrollToDataIfVisible(nearestTact);
                    }
                }, delays.get((int)tact.mtlId));
                return true;
            }
        }
        return false;
    }

    private void scrollSheetToData(final MusicDataFlattened data, final SingleMusicSheet sheetMusic) {
        // Position of the scroll point as a fraction of the page height. Below 1% it snaps to the
        // page top, above 99% to the bottom.
        float cursorRelHeight = data.scrollPoint / data.pageHeight;
        if (cursorRelHeight<0.01f) {
            cursorRelHeight = 0;
        } else if (cursorRelHeight>0.99f) {
            cursorRelHeight = 1;
        }
        // Example: scrollPoint 300 on a pageHeight of 1200 gives 0.25. On a 2000 px sheet the
        // offset is 500, and setSelectionFromTop(page, -500) puts the page top 500 px above the
        // list top, so the scroll point lands at the top.
        final int offset = (int)(sheetMusic.getHeight() * cursorRelHeight);
        // Posted with a 100 ms delay; PlaybackState is marked selected only once the jump has run.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelectionFromTop(data.pageIndex, -offset);
                settings.setSelected(true);
            }
        }, 100);
    }
}
