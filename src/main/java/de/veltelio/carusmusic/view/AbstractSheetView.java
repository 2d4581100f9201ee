/*
 * Base for sheet views that hold the merged page list, the tact selection listener and a loaded
 * flag. buildPageList concatenates each part's pages into one list, dropping a part's first page
 * when its non-empty page number equals, ignoring case, that of the last page already collected,
 * so a page shared by consecutive parts appears once. Subclasses store that list with setPages,
 * bind each page to a SingleMusicSheet through bindSheet, and set the loaded flag that
 * isAutoScrolling reports.
 */
package de.veltelio.carusmusic.view;

import de.veltelio.carusmusic.data.CoverImageLocator;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.fragment.SingleMusicSheet;
import de.veltelio.carusmusic.player.TactSelectionListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSheetView implements MusicSheetView {
    /**
     * Scrolling can be paused et c. with this flag.
     */
    protected boolean autoFollow = true;
    /**
     * isAutoScrolling returns this flag, so it stays false until a subclass calls setLoaded(true).
     */
    private boolean loaded;
    private List<Page> pages;

    /**
     * Handed to each sheet in bindSheet, so setPlayer must run before pages are bound for the
     * sheets to receive it.
     */
    TactSelectionListener tactListener;

    @Override
    public void setPlayer(TactSelectionListener listener) {
        this.tactListener = listener;
    }

    protected List<Page> buildPageList(List<OpusPart> parts) {
        int partCount = parts.size();
        List<Page> mainPages = new ArrayList<Page>();
        for (int partIndex = 0; partIndex < partCount; partIndex++) {
            OpusPart part2 = parts.get(partIndex);
            List<Page> pages = part2.getPages();
            // Parts without pages are skipped and do not reset the duplicate check, which always
            // compares against the last page collected from any earlier part.
            if (pages != null) {
                // Copying lets the first page be dropped without changing the part's own list.
                List<Page> newPages = new ArrayList<Page>(pages);
                if (!mainPages.isEmpty() && !newPages.isEmpty()) {
                    Page prev = mainPages.get(mainPages.size() - 1);
                    Page next = newPages.get(0);
                    // Example: part A ends with page "12" and part B starts with "12", so B's
                    // first page is dropped and "12" appears once; an empty page number on B's
                    // first page never matches.
                    if (!next.getPageNumber().isEmpty())
                        if (prev.getPageNumber().equalsIgnoreCase(next.getPageNumber())) {
                            newPages.remove(0);
                        }
                }
                mainPages.addAll(newPages);
            }
        }
        return mainPages;
    }

    public void setPages(List<Page> mainPages) {
        this.pages = mainPages;
    }

    @Override
    public void setQueryText(String noteId) {
        // Passes no flattened data and a pointer position of -1, leaving the subclass's
        // updateCursor to work from the note id alone.
        updateCursor(noteId,null,-1f,false);
    }

    protected void bindSheet(SingleMusicSheet sheet, Page page, CoverImageLocator imageCache) {
        sheet.setMusicSheetImageUri("file://" + imageCache.getCoverFile(page.getImage()).getAbsolutePath());
        sheet.setPageNumber(page.getPageNumber());
        sheet.setOnTactSelectListener(tactListener);
    }

    @Override
    public boolean isAutoScrolling() {
        return loaded;
    }

    public void setLoaded(boolean value) {
        loaded = value;
    }

    @Override
    public List<Page> getPages() {
        return pages;
    }
}
