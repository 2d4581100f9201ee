/*
 * One page of the score: a FrameLayout with the sheet image and a pointer view that marks the
 * playing tact. Callers set the image URI and page number and then call loadPageData, which reads
 * the page's tact rows in an AsyncTask and loads the image. Once the image has loaded, it builds a
 * TactOverlayManager sized from the page dimensions, with one overlay per distinct tact. Tapping a
 * tact forwards it to the TactSelectionListener, and updateCursor moves the pointer only when the
 * page number matches this page. loadPageData must run before updateCursor, because it creates the
 * preference store.
 */
package de.veltelio.carusmusic.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.database.NotesLookup;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.player.TactOverlayManager;
import de.veltelio.carusmusic.player.TactSelectionListener;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;
import de.veltelio.carusmusic.storage.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleMusicSheet extends FrameLayout {

    private static final Logger LOG = LoggerFactory.getLogger(SingleMusicSheet.class);


    /**
     * Found by id in onFinishInflate; it is hidden while its image loads or after loading fails.
     */
    ImageView imageView;

    /**
     * The tact pointer; setPointerSpeed casts it to ImageView.
     */
    View pointerView;

    private String musicSheetImageUri;

    private String pageNumber;

    private TactSelectionListener tactSelectListener;

    private PreferenceStore preferences;

    /**
     * Created only after the image loads with non-empty page data; while it is null, updateCursor
     * keeps the pointer hidden.
     */
    private TactOverlayManager cursor;

    public SingleMusicSheet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleMusicSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleMusicSheet(Context context) {
        super(context);
    }

    private void showPointer() {
        if (pointerView != null) {
            if (pointerView.getVisibility() != VISIBLE) {
                pointerView.setVisibility(VISIBLE);
            }
        }
    }

    public String getPageNumber() {
        return pageNumber;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(ViewIds.imageView);
        pointerView = findViewById(ViewIds.pointerView);
    }


    public void setMusicSheetImageUri(String musicSheetImageUri) {
        this.musicSheetImageUri = musicSheetImageUri;
    }

    public void setOnTactSelectListener(TactSelectionListener l) {
        this.tactSelectListener = l;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    private void hidePointer() {
        if (pointerView != null) {
            if (pointerView.getVisibility() == VISIBLE) {
                pointerView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Overlays are built only on a successful load with page data, using the first row's page
     * width and height as the sheet size.
     */
    private void loadSheetImage(final List<MusicDataFlattened> pageData) {
        ImageLoaderHolder.getShared().displayImage(musicSheetImageUri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                view.setVisibility(INVISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setVisibility(INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setVisibility(VISIBLE);
                if (pageData != null && !pageData.isEmpty()) {

                    MusicDataFlattened tmp = pageData.get(0);
                    float sheetWidth = tmp.pageWidth;
                    float sheetHeight = tmp.pageHeight;

                    cursor = new TactOverlayManager(getContext(), sheetWidth, sheetHeight,
                            imageView);
                    cursor.setTactClickListener(
                            new TactOverlayManager.TactClickListener() {
                                @Override
                                public void onTactClick(MusicDataFlattened data) {
                                    // Taps are ignored while no listener is set.
                                    if (tactSelectListener != null) {
                                        tactSelectListener.onTactPlay(data, true);
                                    }
                                }
                            }
                    );
                    registerPageTacts(pageData);

                } else {
                    LOG.warn("no data found for page number {}", pageNumber);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Several rows can share one tact id, and only the first row of each id gets an overlay; e.g.
     * rows with ids 7, 7, 9 add two overlays. The contains check scans the whole list, so the cost
     * grows with the square of the row count.
     */
    private void registerPageTacts(List<MusicDataFlattened> pageData) {

        List<Long> tactIds = new ArrayList<>(pageData.size());
        for (MusicDataFlattened musicData : pageData) {
            long mtlId = musicData.mtlId;
            if (!tactIds.contains(mtlId)) {
                tactIds.add(mtlId);
                cursor.addTactOverlay(musicData);
            }
        }
    }

    /**
     * Shows the pointer only for this page's number (ignoring case), once overlays exist, with the
     * cursorActivated preference on (default true), and not on a first play; otherwise it hides
     * it. When overlays exist, the pointer is placed at the tact with the offset even while
     * hidden.
     */
    public void updateCursor(final String pageNumber, final MusicDataFlattened musicData, float offset, boolean firstPlay) {
        boolean moveCursor = preferences.getBoolean("cursorActivated", true);
        if (pageNumber != null && pageNumber.equalsIgnoreCase(this.pageNumber)) {
            boolean activatePointer = cursor != null;
            if (activatePointer && moveCursor && !firstPlay) {
                showPointer();
            } else {
                hidePointer();
            }
            if (activatePointer && musicData != null) {
                cursor.placeTactView(musicData, pointerView, offset);
            }
        } else {
            hidePointer();
        }
    }

    /**
     * The page number must be set first, because the background query reads it.
     */
    public void loadPageData() {
        final Context applicationContext = getContext().getApplicationContext();
        preferences = new SharedPreferencesStore(applicationContext);
        // A debug preference tints the page background.
        if (preferences.getBoolean("app_debug_use_debug_color", false)) {
            setBackgroundColor(0x22ff0000);
        }

        final NotesLookup notesLookup = VeltelioApplication.initAppComponent();

        new AsyncTask<Void, Void, List<MusicDataFlattened>>() {
            @Override
            protected List<MusicDataFlattened> doInBackground(Void... params) {
                return notesLookup.getMusicDataByPageOnly(pageNumber);
            }

            @Override
            protected void onPostExecute(final List<MusicDataFlattened> musicDataOfPage) {
                super.onPostExecute(musicDataOfPage);
                loadSheetImage(musicDataOfPage);
                // The pointer image is chosen from tact-only mode once the rows have arrived.
                setPointerSpeed(PlaybackState.getInstance().isTactOnlyMode());

            }
        }.execute();
    }

    /**
     * Needs onFinishInflate to have found the pointer view, since it is cast without a check.
     */
    public void setPointerSpeed(boolean tactOnly) {
        if (tactOnly) {
            ((ImageView) pointerView).setImageResource(DrawableIds.fuzzy_tact_pointer_slow);
        } else {
            ((ImageView) pointerView).setImageResource(DrawableIds.fuzzy_tact_pointer_normal);
        }
    }

}
