/*
 * Swaps an image button's picture while it is pressed. The highlight drawable comes from a custom
 * styled attribute. The drawable set through the normal image source is captured right after that,
 * so it can be restored on release.
 */
package de.veltelio.carusmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import de.veltelio.carusmusic.resources.StyleableIds;

public class ActiveButton extends AppCompatImageButton {

    /**
     * Read from the srcHighlighted attribute. It is used only when it is a BitmapDrawable, whose
     * bitmap is shown while the button is pressed.
     */
    private Drawable highlightedDrawable;
    private Drawable normalDrawable;

    public ActiveButton(Context context) {
        super(context);
    }

    public ActiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ActiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray customAttributes = context.getTheme().obtainStyledAttributes(
                attrs, StyleableIds.ActiveButton, 0, 0);
        try{
            highlightedDrawable =
                    customAttributes.getDrawable(StyleableIds.ActiveButton_srcHighlighted);
        } finally {
            customAttributes.recycle();
        }
        // Captured after the superclass constructor has applied the layout's attributes, so
        // releasing the button restores that image.
        normalDrawable = getDrawable();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Any other drawable type, or no highlight at all, falls back to the normal drawable on
        // every state change.
        if (isPressed() && highlightedDrawable!=null && highlightedDrawable instanceof BitmapDrawable) {
            setImageBitmap(((BitmapDrawable)highlightedDrawable).getBitmap());
        } else {
            setImageDrawable(normalDrawable);
        }
    }


}
