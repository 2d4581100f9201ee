package de.veltelio.carusmusic.view;

import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

/**
 * Creates one of the sheet view implementations.
 */
public class SheetViewFactory {

    /**
     * Creates a basic view. This depends on the type of associated view.
     * @param view - the view to associate with the music sheet presenter.
     */
    public static MusicSheetView createSheetView(ViewGroup view) {
        // A null view matches neither type and ends in the exception below.
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            return new NoteListPresenter(listView);
        } else if (view instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view;
            return new ViewPagerSheetView(viewPager);
        }
        // Any other ViewGroup is rejected, so new sheet views must be added here.
        throw new IllegalArgumentException("This type of ViewGroup is not supported yet!");
    }

}
