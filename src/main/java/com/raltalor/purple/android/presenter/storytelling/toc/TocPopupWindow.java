/*
 * Shows the table of contents of a content bundle in a popup list and navigates to the chosen
 * entry. The constructor inflates the popup, wires a TocAdapter with the bundle's navigation,
 * works out which row to highlight and which to scroll to from the current content's page index,
 * sizes the popup, and scrolls once after the first layout. A row click resolves the node's target
 * URL through the bundle index and posts a NavigateToContentAction on the event bus before
 * dismissing; the close button just dismisses. updateLayout moves and resizes a shown popup with
 * the same capped-height rule on small screens.
 */
package com.raltalor.purple.android.presenter.storytelling.toc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.bundle.Navigation;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.storytellingengine.android.widget.action.NavigateToContentAction;

import de.psdev.asyncotto.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TocPopupWindow extends PopupWindow implements TocAdapter.OnItemClickListener,
        View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger(TocPopupWindow.class);

    private final Context context;

    /**
     * Kept as a field so the one-time layout listener can scroll it.
     */
    final LinearLayoutManager layoutManager;

    private final TocAdapter adapter;

    private final ContentBundle contentBundle;

    private final EventBus actionDispatcher;

    private final RecyclerView tocList;

    private final ImageButton closeButton;

    private final StorytellingViewState settings;

    /**
     * Height cap on small screens, taken from the latest PopupSize; the measured content height is
     * limited to it.
     */
    private int maxHeight;

    public TocPopupWindow(final Context context,
            final ContentBundle contentBundle,
            final ContentStore contentStore,
            EventBus actionDispatcher,
            final StorytellingViewState settings,
            final Content currentContent,
            final PopupSize popupSize) {

        super(context);
        this.context = context;
        this.contentBundle = contentBundle;
        this.actionDispatcher = actionDispatcher;
        this.settings = settings;

        setAnimationStyle(android.R.style.Animation_Dialog);
        // Together with focusability, lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, hence the version check.
            setElevation(ByteFormatter.dpToPx(context, 24.0F));
        }
        // The transparent background leaves all visible drawing to the inflated layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Wrap content until the real size is computed below; without navigation these values
        // stay.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater
                .inflate(LayoutResources.popup_presenter_storytelling_toc, null, false);
        setContentView(contentView);

        tocList = (RecyclerView) ViewUtils.findView(contentView, ViewIds.list_toc);
        layoutManager = new LinearLayoutManager(context);
        tocList.setLayoutManager(layoutManager);
        tocList.addItemDecoration(new TocDividerDecoration(context));

        closeButton = (ImageButton) ViewUtils.findView(contentView, ViewIds.btn_close_popup);
        final Drawable image = closeButton.getDrawable();
        // Tints the close icon with a color state list so it follows the button's states.
        closeButton.setImageDrawable(ColorUtils.tintDrawableWithStateList(context, image, ColorResources.btn_popup_close));
        closeButton.setOnClickListener(this);

        adapter = new TocAdapter(contentStore, context, settings, this);

        Navigation navigation = BundleUtils.getNavigation(contentBundle);
        // With no navigation or no nodes the adapter is never attached, leaving an empty list and
        // no scroll listener.
        if (navigation != null && !navigation.getNavigationNodes().isEmpty()) {

            // -1 when there is no current content, which stops the loop at the first node with
            // index 0 or more, so row 0 is shown and nothing is selected.
            int currentPageIndex = -1;
            if (currentContent != null) {
                currentPageIndex = currentContent.getPageIndex();
            }
            // showPosition ends as the last node starting at or before the current page,
            // selectedPosition as the last one starting exactly on it. With node indices 0, 2, 2,
            // 5 and page 2 both become 2; with page 3 showPosition is 2 and selectedPosition stays
            // -1, so no row is highlighted.
            int itemPosition,
                    showPosition = 0,
                    selectedPosition = -1;
            final List<NavigationNode> navigationNodes = navigation.getNavigationNodes();
            for (int i = 0, size = navigationNodes.size(); i < size; i++) {
                itemPosition = navigationNodes.get(i).getIndex();
                if (itemPosition > currentPageIndex) {
                    //All items are ordered ascending, therefore no more items require inspection
                    break;
                }
                showPosition = i;
                //It's possible that two or more consecutive ranges start with the same indices
                //We will scroll to the last one and mark the last one as selected
                if (itemPosition == currentPageIndex) {
                    selectedPosition = i;
                }
            }

            adapter.setNavigation(navigation, selectedPosition);
            // The adapter is attached after its data is set, so the first layout already has every
            // row and the highlight.
            tocList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            int width = popupSize.getWidth();
            int height;

            // On small screens the popup is only as tall as its content, capped by the given
            // height; otherwise the given size is used as is.
            if (ByteFormatter.isSmallScreen(context)) {
                maxHeight = popupSize.getHeight();

                final DisplayMetrics rawDisplayMetrics = context.getResources().getDisplayMetrics();

                final int rawHeight = rawDisplayMetrics.heightPixels;
                final int rawWidth = rawDisplayMetrics.widthPixels;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    //Reset the layout params before measuring on pre-KitKat devices
                    final ViewGroup.LayoutParams nullLayoutParams = new ViewGroup.LayoutParams(0, 0);
                    contentView.setLayoutParams(nullLayoutParams);
                }

                // Measures against the full display with AT_MOST so the content reports its
                // natural height; content measuring 900 px with a cap of 600 gives 600, while 400
                // px content gives 400.
                contentView.measure(
                        View.MeasureSpec.makeMeasureSpec(rawWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(rawHeight, View.MeasureSpec.AT_MOST));

                height = Math.min(maxHeight, contentView.getMeasuredHeight());
            } else {
                height = popupSize.getHeight();
            }

            setHeight(height);
            setWidth(width);

            final int finalShowPosition = showPosition;
            // Scrolling waits for the first layout because the list has no laid-out rows before
            // the popup is shown; the listener removes itself so later layouts do not jump back.
            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    contentView.removeOnLayoutChangeListener(this);
                    // Puts the chosen row at the top edge with no offset.
                    layoutManager.scrollToPositionWithOffset(finalShowPosition, 0);
                }
            });
        }

        // Registers the content view with ViewServer under this name; dismiss unregisters it.
        com.android.debug.hv.ViewServer.get(context).addWindow(getContentView(), "TocPopupWindow");
    }

    @Override
    public void onItemClick(int position) {
        // A node without a target URL, or one whose URL has no content in the bundle index, is
        // ignored and the popup stays open.
        final NavigationNode item = adapter.getItem(position);
        final String targetUrl = item.getTargetUrl();
        if (targetUrl != null && contentBundle != null) {
            final Content targetContent = contentBundle.getIndex().findContentByTargetUrl(targetUrl);
            if (targetContent != null) {
                // Navigation goes through the event bus by content id; the popup dismisses only
                // after posting.
                actionDispatcher.post(new NavigateToContentAction(targetContent.getId()));
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Once the window is gone, the close button listener is detached and the view is
        // unregistered from ViewServer using the content view's own context.
        super.dismiss();
        closeButton.setOnClickListener(null);
        com.android.debug.hv.ViewServer.get(getContentView().getContext()).removeWindow(getContentView());
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the close button are ignored.
        if (v.getId() == ViewIds.btn_close_popup) {
            dismiss();
        }
    }

    /**
     * Moves the popup to the given offset and resizes it without rebuilding the list. On small
     * screens the width becomes MATCH_PARENT and the height is the content's measured height
     * capped by size's height; otherwise size is applied as given.
     */
    public void updateLayout(final PopupOffset popupOffset, final PopupSize size) {
        if (ByteFormatter.isSmallScreen(context)) {
            maxHeight = size.getHeight();
            final DisplayMetrics rawDisplayMetrics = context.getResources().getDisplayMetrics();

            final int rawHeight = rawDisplayMetrics.heightPixels;
            final int rawWidth = rawDisplayMetrics.widthPixels;

            View contentView = getContentView();
            contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(rawWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(rawHeight, View.MeasureSpec.AT_MOST));

            int height = Math.min(maxHeight, contentView.getMeasuredHeight());

            update(popupOffset.getOffsetX(),
                    popupOffset.getOffsetY(),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
        } else {
            update(popupOffset.getOffsetX(),
                    popupOffset.getOffsetY(),
                    size.getWidth(),
                    size.getHeight());
        }
    }

    /**
     * Immutable x and y offsets handed to PopupWindow.update.
     */
    public static class PopupOffset {

        private final int offsetX;

        private final int offsetY;

        public PopupOffset(final int offsetX, final int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }
    }

    /**
     * Immutable popup dimensions; on small screens the height acts only as a cap.
     */
    public static class PopupSize {

        private final int width;

        private final int height;

        public PopupSize(final int width, final int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
