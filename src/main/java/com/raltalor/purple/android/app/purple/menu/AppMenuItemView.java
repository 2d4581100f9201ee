/*
 * Presents one menu entry as a row holding a CheckedTextView inflated from an own layout, with an
 * icon drawn at its start. The icon slot is always filled: clearIcon puts in a transparent
 * placeholder, and setIcon puts in a tinted copy of the given drawable. Both are sized to the same
 * square icon dimension. Checked and checkable flags feed into onCreateDrawableState, so the row's
 * own drawable state gains state_checked only when both are set. The tint, icon size and
 * placeholder are computed lazily from the context on first use.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.internal.ForegroundLinearLayout;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.R_dimen;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

/**
 * View for an {@link AppMenuItem}. Uses an own layout.
 */
public final class AppMenuItemView extends ForegroundLinearLayout {

    /**
     * Single-entry state array merged into the row's drawable state while the item is checkable
     * and checked.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};

    static {
        new Companion(null);
    }

    private final CheckedTextView checkedTextView;

    /**
     * Holder for the menu item shown by this row; nothing in this view reads it.
     */
    private AppMenuItem currentMenuItem;

    /**
     * Set through setCheckable; while false, the text view's checked flag never reaches the row's
     * drawable state.
     */
    private boolean checkable;

    /**
     * NONE mode skips locking, so this and the other lazy values are safe to read only from one
     * thread, which for a view is the UI thread.
     */
    private final Lazy itemIconTintLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ColorStateList>() {
        @Override
        public ColorStateList invoke() {
            return ContextCompat.getColorStateList(getContext(), ColorResources.app_menu_item_icon);
        }
    });

    /**
     * Icon edge length in pixels, used as both width and height by setImageBounds.
     */
    private final Lazy iconSizeLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Integer>() {
        public final int computeIconSize() {
            return getContext().getResources().getDimensionPixelSize(R_dimen.design_navigation_icon_size);
        }

        @Override
        public Integer invoke() {
            return Integer.valueOf(computeIconSize());
        }
    });

    /**
     * Fully transparent drawable with icon-size bounds, so an item without an icon keeps the same
     * start space as one with an icon; it is created once per view and reused by every clearIcon
     * call.
     */
    private final Lazy emptyIconLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ColorDrawable>() {
        @Override
        public ColorDrawable invoke() {
            ColorDrawable drawable = new ColorDrawable(0);
            AppMenuItemView.applyImageBounds(AppMenuItemView.this, drawable);
            return drawable;
        }
    });

    /** initialize the view. */
    public AppMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflated with attachToRoot true, so the layout's views become children of this row and
        // findViewById below can locate the text view.
        LayoutInflater.from(context).inflate(LayoutResources.item_appmenu_text, this, true);
        View textView = findViewById(ViewIds.purple_appmenu_item_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "findViewById(R.id.purple_appmenu_item_text)");
        checkedTextView = (CheckedTextView) textView;
        // Runs last because it needs checkedTextView assigned; it also forces the icon size to be
        // computed during construction.
        clearIcon();
    }

    /**
     * View.mergeDrawableStates writes the additional states into the free slots of baseState and
     * returns that same array.
     */
    public static final int[] mergeStates(int[] baseState, int[] additionalState) {
        return View.mergeDrawableStates(baseState, additionalState);
    }

    public static final void applyImageBounds(AppMenuItemView view, Drawable drawable) {
        view.setImageBounds(drawable);
    }

    /**
     * Needed because setCompoundDrawablesRelative draws each drawable with the bounds it already
     * has rather than its intrinsic size.
     */
    private final void setImageBounds(Drawable drawable) {
        drawable.setBounds(0, 0, getIconSize(), getIconSize());
    }

    /**
     * The menu item to which this view corresponds.
     */
    public final AppMenuItem getCurrentMenuItem() {
        return this.currentMenuItem;
    }

    /**
     * Sets the associated menu item of this view.
     */
    public final void setCurrentMenuItem(AppMenuItem it) {
        this.currentMenuItem = it;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for state_checked, which the merge below writes
        // into the same array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.checkable && this.checkedTextView.isChecked()) {
            mergeStates(drawableState, CHECKED_STATE_SET);
        }
        Intrinsics.checkExpressionValueIsNotNull(drawableState, "drawableState");
        return drawableState;
    }

    /**
     * Sets whether this item is checkable or not.
     */
    public final void setCheckable(boolean value) {
        this.checkable = value;
        // Recomputes the drawable state so the checked state is added or dropped right away.
        refreshDrawableState();
    }

    /**
     * Sets whether this item is checked or not.
     */
    public final void setChecked(boolean checked) {
        this.checkedTextView.setChecked(checked);
        refreshDrawableState();
    }

    /**
     * Sets an icon.
     *
     * @param icon the icon
     */
    public final void setIcon(Drawable icon) {
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        // Mutating the wrapped copy keeps the tint from reaching other users of the same drawable
        // resource.
        Drawable drawable = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTintList(drawable, getItemIconTint());
        Intrinsics.checkExpressionValueIsNotNull(drawable, "this");
        setImageBounds(drawable);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "DrawableCompat.wrap(icon…ageBounds(this)\n        }");
        refreshDrawableState();
        TextViewCompat.setCompoundDrawablesRelative(this.checkedTextView, drawable, null, null, null);
    }

    /**
     * Sets the icon defined by the given resource.
     *
     * @param iconRes the resource id (as drawable)
     */
    public final void setIcon(@DrawableRes int iconRes) {
        // ContextCompat.getDrawable may return null; in that case the current icon stays in place.
        Drawable it = ContextCompat.getDrawable(getContext(), iconRes);
        if (it != null) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            setIcon(it);
        }
    }

    /**
     * Sets a text.
     *
     * @param text the text
     */
    public final void setText(String text) {
        this.checkedTextView.setText(text);
    }

    /**
     * Sets a text.
     *
     * @param resId the resource id (as string)
     */
    public final void setText(@StringRes int resId) {
        this.checkedTextView.setText(resId);
    }

    /**
     * Replaces the icon with an empty placeholder of icon size.
     */
    public final void clearIcon() {
        // Only the start slot is set; the top, end and bottom drawables are cleared to null.
        TextViewCompat.setCompoundDrawablesRelative(this.checkedTextView, getEmptyIcon(), null, null, null);
    }

    private final Drawable getEmptyIcon() {
        return (Drawable) this.emptyIconLazy.getValue();
    }

    private final int getIconSize() {
        return ((Number) this.iconSizeLazy.getValue()).intValue();
    }

    private final ColorStateList getItemIconTint() {
        return (ColorStateList) this.itemIconTintLazy.getValue();
    }

    public AppMenuItemView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attrs with null, and bit 4 replaces defStyle with 0; for example,
        // mask 6 uses both defaults.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public AppMenuItemView(Context context) {
        // Mask 6 means no attributes and a default style of 0.
        this(context, null, 0, 6, null);
    }

    public AppMenuItemView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and uses a default style of 0.
        this(context, attrs, 0, 4, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
