/*
 * Text button that marks its highlighted state with a left compound icon and bold text. The normal
 * and highlighted icons come from custom attributes. On each drawable state change the button is
 * highlighted when exactly one of pressed and activated holds, so pressing an already activated
 * button shows it as normal for the length of the press.
 */
package de.veltelio.carusmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.veltelio.carusmusic.resources.StyleableIds;

public class ActiveCompoundDrawableButton extends AppCompatButton {

    private Drawable highlightedIcon;
    private Drawable normalIcon;

    public ActiveCompoundDrawableButton(Context context) {
        super(context);
    }

    public ActiveCompoundDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ActiveCompoundDrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray customAttributes = context.getTheme().obtainStyledAttributes(
                attrs, StyleableIds.ActiveCompoundDrawableButton, 0, 0);
        try{
            normalIcon =
                    customAttributes.getDrawable(StyleableIds.ActiveCompoundDrawableButton_iconNormal);
            highlightedIcon =
                    customAttributes.getDrawable(StyleableIds.ActiveCompoundDrawableButton_iconHighlighted);
        } finally {
            customAttributes.recycle();
        }
        // Fills the left slot only when the layout gave no left drawable, so an explicit left
        // drawable stays until a state change swaps in the normal icon.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0]==null && normalIcon!=null) {
            setCompoundDrawablesWithIntrinsicBounds(normalIcon,null,null,null);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // && binds tighter than ||, so this is pressed XOR activated: pressed-not-activated and
        // activated-not-pressed highlight, while both or neither show the normal look.
        if (isPressed() && !isActivated() || !isPressed() && isActivated()){
            if (highlightedIcon!=null) {
                // Sets only the left drawable and clears the top, right and bottom ones.
                setCompoundDrawablesWithIntrinsicBounds(highlightedIcon,null,null,null);
            }
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            if (normalIcon!=null) {
                setCompoundDrawablesWithIntrinsicBounds(normalIcon,null,null,null);
            }
            setTypeface(Typeface.DEFAULT);
        }
    }
}
