/*
 * Presents the merged page list in a ViewPager, one inflated SingleMusicSheet per page, and moves
 * between pages in response to playback data. setParts must run first: it builds and stores the
 * pages, reads per-tact page-turn delays from PlaybackState and installs the adapter. Cursor
 * updates are pushed to every sheet the pager currently holds. A shared autoFollow flag is set
 * before code-driven page changes, reported to the scroll listener when a page is selected, and
 * then reset to true.
 */
package de.veltelio.carusmusic.view;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.R;
import de.veltelio.carusmusic.data.CoverImageLocator;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.fragment.SingleMusicSheet;
import de.veltelio.carusmusic.playback.PlaybackState;

import java.util.List;

/**
 * Shows the music sheets page by page in a {@link ViewPager}.
 */
public class ViewPagerSheetView extends AbstractSheetView {

    private MusicDataFlattened lastFlattened;
    /**
     * Filled in setParts and read by requestScrollTo without a null check, so setParts must run
     * first; keys are mtlId cast to int, values are delays in milliseconds for postDelayed.
     */
    private SparseIntArray delayByMtlId;
    private ViewPager viewPager;
    /**
     * Created at construction, so its posts run on the looper of the constructing thread.
     */
    private Handler handler = new Handler();

    public ViewPagerSheetView(final ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void setPageScrollListener(final PageScrollListener listener) {
        final ViewPager.OnPageChangeListener listen = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The flag set before a code-driven setCurrentItem is reported once, then reset to
                // true so a later selection without such a change reports true.
                listener.onScrolled(position, autoFollow);
                autoFollow = true;
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // The parameter carries the scroll state; only the start of a drag is reported,
                // settling and idle are ignored.
                if (position == ViewPager.SCROLL_STATE_DRAGGING) {
                    listener.onScrollStarted();
                }
            }
        };
        // setOnPageChangeListener replaces any earlier listener, so only the last call to this
        // method takes effect.
        viewPager.setOnPageChangeListener(listen);
    }

    @Override
    public void scrollToDataIfVisible(final MusicDataFlattened flattened) {
        // Passes autofollow false and suppressCursor true, so the page moves without the delayed
        // cursor refresh.
        showPage(flattened.pageIndex, false, false, true);
    }

    @Override
    public int getSelectedPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void showPage(final int pageIndex, final boolean smooth, final boolean autofollow, boolean suppressCursor) {
        // If the page is already current, only the selected flag below is set.
        if (getSelectedPosition() != pageIndex) {
            autoFollow = autofollow;
            viewPager.setCurrentItem(pageIndex, smooth);
            // With playback inactive and a move that is not auto-follow, the cursor is refreshed
            // two seconds later from the data looked up by PlaybackState's offset, unless
            // suppressCursor is set.
            if (!PlaybackState.getInstance().isActive() && !autofollow) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicDataFlattened flatt = VeltelioApplication.initAppComponent()
                                .getMusicDataByMtlId(PlaybackState.getInstance().getOffsetMs());
                        if (flatt!=null && !suppressCursor) {
                            updateCursor(flatt.pageNumber, flatt, 0f, false);
                        }
                    }
                }, 2000l);

            }
        }
        // Runs on every call, including when no page change was needed.
        PlaybackState.getInstance().setSelected(true);
    }

    @Override
    public void selectPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void updateCursor(String noteId, MusicDataFlattened flattened, float pointerY, boolean blue) {
        // Only sheets the pager currently has as children are updated, and each child is cast to
        // SingleMusicSheet.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            SingleMusicSheet page = (SingleMusicSheet) viewPager.getChildAt(i);
            page.updateCursor(noteId, flattened, pointerY, blue);
        }
        if (!PlaybackState.getInstance().isActive()) {
            if (lastFlattened != null && flattened != null) {
                // Example: last cursor on page index 3, new one on 1, so moved is true and the
                // pager animates back to 1; going from 1 to 3 leaves the page alone.
                boolean moved = flattened.pageIndex < lastFlattened.pageIndex;
                // move page only when the cursor went back to an earlier page
                if (moved) {
                    // Marks the coming selection as code-driven so the scroll listener receives
                    // false.
                    autoFollow = false;
                    viewPager.setCurrentItem(flattened.pageIndex, true);
                }
            }
        }
        // Stored even when null, so the call after a null has nothing to compare against and moves
        // no page.
        lastFlattened = flattened;
    }

    @Override
    public void setFollowEnabled(boolean followEnabled) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            SingleMusicSheet page = (SingleMusicSheet) viewPager.getChildAt(i);
            page.setPointerSpeed(followEnabled);
        }
    }

    @Override
    public void scrollToData(MusicDataFlattened flattened) {
        selectPosition(flattened.pageIndex);
    }

    @Override
    public boolean requestScrollTo(final MusicDataFlattened flattened, final boolean followEnabled) {
        // SparseIntArray returns 0 for a missing key, so a tact with no stored delay and one with
        // a zero delay both skip the turn and return false.
        if (!followEnabled && delayByMtlId.get((int) flattened.mtlId) != 0) {
            final MusicDataFlattened found = OpusRepository.getInstance().findTactForNextPage(flattened, true);
            if (found != null) {
                // The target page index is captured now, so the delayed turn goes to it whatever
                // the state is when the delay ends.
                final short page = found.pageIndex;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPage(page, false, false, true);
                    }
                }, delayByMtlId.get((int) flattened.mtlId));
                // True means a page turn was scheduled, not that it has already happened.
                return true;
            }
        }
        return false;
    }

    @Override
    public void setParts(List<OpusPart> parts) {
        // Page list, delays and adapter are replaced together, so calling this again resets the
        // pager to the new parts.
        List<Page> pages = buildPageList(parts);
        setPages(pages);
        delayByMtlId = PlaybackState.getInstance().getPageDurations();
        SheetPagerAdapter adapter = new SheetPagerAdapter(viewPager.getContext(), pages);
        viewPager.setAdapter(adapter);
        // The view is marked loaded only after the adapter is installed.
        setLoaded(true);
    }

    /**
     * An inner class, so bindSheet can give each sheet the outer view's tact listener.
     */
    class SheetPagerAdapter extends PagerAdapter {
        private final CoverImageLocator imageCache;
        private List<Page> pages;

        public SheetPagerAdapter(Context context, List<Page> pages) {
            this.pages = pages;
            imageCache = new CoverImageLocator(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is its sheet view, so destroyItem removes the object itself and
            // isViewFromObject compares identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so the adapter adds it itself after binding and loading
            // the page data.
            SingleMusicSheet sheet = (SingleMusicSheet) LayoutInflater.from(container.getContext()).inflate(R.layout.notesheet_page, container,
                    false);
            Page page = pages.get(position);
            bindSheet(sheet, page, imageCache);
            sheet.loadPageData();
            container.addView(sheet);
            return sheet;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
