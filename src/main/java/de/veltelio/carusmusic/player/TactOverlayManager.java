/*
 * Maps bar (tact) rectangles, given in the sheet image's original pixel coordinates, onto the
 * ImageView that shows the sheet. The constructor computes the displayed image size, the centering
 * offsets in portrait mode and the per-axis scale factors once, so it needs an ImageView with a
 * drawable. addTactOverlay inflates one clickable overlay per bar into the sheet's parent and
 * forwards clicks to the listener. placeTactView puts a pointer view on a bar's start line and,
 * given a duration, animates it linearly to the bar's end.
 */
package de.veltelio.carusmusic.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.util.Pair;

import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import com.raltalor.purple.android.app.purple.R_dimen;
import com.raltalor.purple.android.app.purple.LayoutResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TactOverlayManager {

    private static final Logger logger = LoggerFactory.getLogger(TactOverlayManager.class);
    private final LayoutInflater inflater;

    private final View sheetView;

    /**
     * Displayed size divided by the original image size passed to the constructor, per axis.
     */
    private final float scaleX;
    private final float scaleY;

    private final int imageWidth;
    private final int imageHeight;

    private final boolean debugColorEnabled;
    /**
     * Extra pointer height in pixels, split evenly above and below the system.
     */
    private final int pointerAdditionalHeight;
    private TactClickListener listener;

    // position of the image itself inside the image view (in portrait mode)
    private final int offsetX;
    /**
     * Both offsets are zero in landscape.
     */
    private final int offsetY;

    private PreferenceStore preferences;

    public TactOverlayManager(Context context, float imageWidth, float imageHeight, View sheetImage) {
        this.preferences = new SharedPreferencesStore(context);
        this.sheetView = sheetImage;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int orientation = context.getResources().getConfiguration().orientation;
        boolean isPortraitMode = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Displayed image size, fitted by height or by width as computeImageSize decides.
        Pair<Integer, Integer> size = computeImageSize(sheetImage, isPortraitMode);
        this.imageWidth = size.first;
        this.imageHeight = size.second;

        int imageViewHeight = (int) measureViewHeight(sheetImage);
        if(isPortraitMode){
            // Centers the image: a 1000 px tall view showing an 800 px tall image gives offsetY
            // (1000 - 800) / 2 = 100.
            this.offsetY = (imageViewHeight - this.imageHeight) / 2;
            this.offsetX = (sheetImage.getWidth() - this.imageWidth) / 2;
        } else {
            this.offsetY = 0;
            this.offsetX = 0;
        }

        // A 2000 px wide original shown 1000 px wide gives scaleX 0.5, which halves every original
        // x coordinate.
        this.scaleX = this.imageWidth / imageWidth;
        this.scaleY = this.imageHeight / imageHeight;

        this.debugColorEnabled = preferences.getBoolean("app_debug_use_debug_color", false);
        this.pointerAdditionalHeight = context.getResources().getDimensionPixelOffset(R_dimen.pointer_additional_height);
    }

    public void placeTactView(MusicDataFlattened tactData, View viewToPlace, float animTime){
        // A negative animation time is clamped to zero, which makes the move immediate.
        long animTimeMs = animTime > 0 ? (long) animTime: 0L;

        // Each coordinate is scaled and then shifted by the centering offset; the bar's x is
        // relative to the system's x.
        final float viewHeight = tactData.akkoladeHeight * scaleY;

        float y = tactData.akkoladeY * scaleY + offsetY;
        float x = tactData.akkoladeX * scaleX + offsetX;

        float containerWidth = tactData.tactWidth * scaleX;
        float xStart = x + tactData.tactX * scaleX;

        ViewGroup.LayoutParams viewParams = viewToPlace.getLayoutParams();

        // pointerAdditionalHeight / 2 and width / 2 are integer divisions, so odd sizes round
        // down.
        final float viewY = y - (pointerAdditionalHeight/2);
        final float startX = xStart - (viewParams.width/2);
        // The pointer is centered on the bar's start line, and endX centers it on the end line
        // (start plus scaled bar width).
        final float endX = xStart + containerWidth - (viewParams.width/2);

        viewToPlace.setX(startX);
        viewToPlace.setY(viewY);

        viewParams.height = (int) viewHeight + pointerAdditionalHeight;
        viewToPlace.setLayoutParams(viewParams);

        // check if placing successful
        if(viewToPlace.getY() == viewY){
            // With zero duration the target is the current x, so the pointer stays at the bar
            // start; otherwise it moves to endX.
            float transformStartX = animTimeMs <= 0 ? viewToPlace.getX() : endX;
            viewToPlace.animate().setInterpolator(new LinearInterpolator()).setDuration(animTimeMs)
                    .x(transformStartX).y(viewY).start();
        }
    }

    private static Pair<Integer, Integer> computeImageSize(View imageView, boolean isPortraitMode) {
        Drawable d = ((ImageView) imageView).getDrawable();
        float aspectRatio = (float)d.getIntrinsicWidth() / (float)d.getIntrinsicHeight();
        float measuredHeight = measureViewHeight(imageView);

        // in portrait mode a image can stay horizontally centered
        // so scale by height if possible
        if(aspectRatio < ((float) imageView.getWidth() / measuredHeight) && isPortraitMode) {
            float scaleY = measuredHeight / d.getIntrinsicHeight();
            int width = (int)(d.getIntrinsicWidth() * scaleY);
            return new Pair<>(width, (int) measuredHeight);
        }else{
            // Otherwise, and always in landscape, fit to the view width and scale the height by
            // the same factor.
            float  scaleX= (float)imageView.getWidth() / (float) d.getIntrinsicWidth();
            int height = (int)(d.getIntrinsicHeight()* scaleX);
            return new Pair<>(imageView.getWidth(), height);
        }
    }

    private static float measureViewHeight(View imageView) {
        Drawable d = ((ImageView) imageView).getDrawable();

        // measured height, or height derived from width and drawable ratio
        return  imageView.getHeight() != 0 ? imageView.getHeight() : imageView.getWidth() *
                ((float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
    }

    /**
     * Uses the same coordinate mapping as placeTactView, but sizes the overlay to the whole bar.
     */
    public void addTactOverlay(MusicDataFlattened tact){
        final float viewHeight = tact.akkoladeHeight * scaleY;
        float y = tact.akkoladeY * scaleY + offsetY;
        float x = tact.akkoladeX * scaleX + offsetX;
        float containerWidth = tact.tactWidth * scaleX;
        float xStart = x + tact.tactX * scaleX;

        // The overlay is added to the sheet's parent, and its x and y are taken relative to that
        // parent.
        ViewGroup container = (ViewGroup) sheetView.getParent();
        // With attachToRoot false the overlay gets layout params of the container's type; they are
        // resized here and the view is added explicitly below.
        View overlay = inflater.inflate(LayoutResources.overlay, container, false);
        ViewGroup.LayoutParams params = overlay.getLayoutParams();
        params.width = (int) containerWidth;
        params.height = (int) viewHeight;
        overlay.setLayoutParams(params);

        overlay.setX(xStart);
        overlay.setY(y);

        // debug feature
        if(debugColorEnabled){
            // Red with alpha 0x22, so the overlay areas are faintly visible.
            overlay.setBackgroundColor(0x22ff0000);
        }

        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.info("clicked tact %d", tact.mtlId);
                // setTactClickListener must be called before any click, because listener is not
                // null-checked.
                listener.onTactClick(tact);
            }
        });
        container.addView(overlay);
    }

    public void setTactClickListener(TactClickListener listener){
        this.listener = listener;
    }

    public interface TactClickListener{
        void onTactClick(MusicDataFlattened clicked);
    }
}
