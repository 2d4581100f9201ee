/*
 * Contract for a view that shows sheet music as pages. It takes the opus parts, reports page
 * scrolls, moves to a given tact or page, draws the playback cursor, and accepts a query, a follow
 * mode and a player.
 */
package de.veltelio.carusmusic.view;

import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.player.TactSelectionListener;

import java.util.List;

public interface MusicSheetView {

    public interface PageScrollListener {
        void onScrollStarted();
        /**
         * In NoteListPresenter, fromFollow carries its autoFollow flag, which showPage and
         * requestScrollTo set and each scroll resets to true.
         */
        void onScrolled(int position, boolean fromFollow);
    }

    void setPageScrollListener(PageScrollListener pageScrollListener);

    boolean isAutoScrolling();
    /**
     * In NoteListPresenter, true means a delayed scroll was scheduled and false means nothing was.
     */
    boolean requestScrollTo(MusicDataFlattened tact, boolean forceUiUpdate);

    void scrollToData(MusicDataFlattened data);
    void selectPosition(int pos);
    void setParts(List<OpusPart> parts);
    List<Page> getPages();

    void updateCursor(String voiceId, MusicDataFlattened tact, float cursorX, boolean cursorAfterItem);
    void showPage(int position, boolean stopPlay, boolean noScrolling, boolean noScrollingMusicStarting);

    void scrollToDataIfVisible(MusicDataFlattened data);

    void setQueryText(String query);
    void setFollowEnabled(boolean autoFollow);
    void setPlayer(TactSelectionListener player);

    int getSelectedPosition();
}
