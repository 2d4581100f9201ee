/*
 * Wraps an appcompat SearchView found in inflated XML under the id edit_search_field and restyles
 * it for the app menu. Its inner text field, search and magnifier icons, close icon and plate
 * background get colors from app resources. The view listens to its own text field and copies
 * every edit into a static field shared by all instances. Each newly inflated instance puts that
 * text back, so the last query carries over when the menu view is created again. The child
 * references are set only in onFinishInflate, so setQuery and setOnQueryTextListener throw if
 * called before inflation ends.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.color.ColorUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppMenuSearchView extends LinearLayout implements TextWatcher {

    /**
     * Static, so it outlives any single instance and is shared by all of them; it starts as null,
     * and a first instance then shows an empty field, since TextView treats null text as empty.
     */
    private static String lastQueryText;

    static {
        new Companion(null);
    }

    /**
     * Assigned in onFinishInflate; stays unset for views built directly in code without inflation.
     */
    private SearchView searchView;

    /**
     * The SearchView's internal text field, found by the search_src_text id.
     */
    private EditText searchTextView;

    /* initialize the view */
    public AppMenuSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Hands the listener straight to the inner SearchView; it throws
     * UninitializedPropertyAccessException if onFinishInflate has not run yet.
     */
    public final void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        SearchView searchView2 = this.searchView;
        if (searchView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchView");
            throw null;
        }
        searchView2.setOnQueryTextListener(listener);
    }

    /**
     * Setting the text fires afterTextChanged, so the query is also stored as the shared last
     * query text.
     */
    public final void setQuery(String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        EditText editText = this.searchTextView;
        if (editText != null) {
            editText.setText(query);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("searchTextView");
            throw null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkParameterIsNotNull(editable, "editable");
        // Runs after every edit, including programmatic setText calls, and keeps the shared query
        // in step with the field.
        lastQueryText = editable.toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only once inflation finishes, so every lookup happens
        // here and not in the constructor.
        View findViewById = findViewById(ViewIds.edit_search_field);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.edit_search_field)");
        SearchView viewById = (SearchView) findViewById;
        this.searchView = viewById;
        if (viewById != null) {
            View findViewById2 = viewById.findViewById(ViewIds.search_src_text);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "searchView.findViewById(R.id.search_src_text)");
            EditText editText = (EditText) findViewById2;
            this.searchTextView = editText;
            if (editText != null) {
                editText.setTextColor(ContextCompat.getColor(getContext(), ColorResources.app_menu_search_field_text_color));
                EditText editText2 = this.searchTextView;
                if (editText2 != null) {
                    editText2.setHintTextColor(ContextCompat.getColor(getContext(), ColorResources.app_menu_search_field_hint_text_color));
                    EditText editText3 = this.searchTextView;
                    if (editText3 != null) {
                        // The listener is added before the saved text is restored, so the restore
                        // passes back through afterTextChanged and stores the same value again.
                        editText3.addTextChangedListener(this);
                        EditText editText4 = this.searchTextView;
                        if (editText4 != null) {
                            editText4.setText(lastQueryText);
                            // One tinted drawable instance is reused for both the search button
                            // and the magnifier icon, so both show the same color.
                            Drawable icon = ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_search);
                            Drawable tintedIcon = ColorUtils.tintDrawable(getContext(), icon, ColorResources.app_menu_search_icon_color);
                            SearchView searchView2 = this.searchView;
                            if (searchView2 != null) {
                                ImageView searchButton = (ImageView) ViewUtils.findView(searchView2, ViewIds.search_button);
                                SearchView searchView3 = this.searchView;
                                if (searchView3 != null) {
                                    ImageView searchIcon = (ImageView) ViewUtils.findView(searchView3, ViewIds.search_mag_icon);
                                    searchButton.setImageDrawable(tintedIcon);
                                    searchIcon.setImageDrawable(tintedIcon);
                                    SearchView searchView4 = this.searchView;
                                    if (searchView4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("searchView");
                                        throw null;
                                    }
                                    // A transparent background on the search plate removes the
                                    // SearchView's default underline or field background.
                                    ViewUtils.setBackgroundCompat(ViewUtils.findView(searchView4, ViewIds.search_plate), new ColorDrawable(0));
                                    ViewGroup searchViewGroup = this.searchView;
                                    if (searchViewGroup == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("searchView");
                                        throw null;
                                    }
                                    // The close button keeps its own image; only its tint is
                                    // replaced, using the same icon color as the search icons.
                                    ImageView searchClose = (ImageView) searchViewGroup.findViewById(ViewIds.search_close_btn);
                                    Context context = getContext();
                                    Intrinsics.checkExpressionValueIsNotNull(searchClose, "searchClose");
                                    searchClose.setImageDrawable(ColorUtils.tintDrawable(context, searchClose.getDrawable(), ColorResources.app_menu_search_icon_color));
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("searchView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("searchView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("searchTextView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchTextView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("searchTextView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("searchTextView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("searchView");
            throw null;
        }
    }

    public AppMenuSearchView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyle with 0; the two
        // public shorter constructors pass 6 and 4.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public AppMenuSearchView(Context context) {
        this(context, null, 0, 6, null);
    }

    public AppMenuSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Created once in the static initializer; its logging base class adds no behavior that this
     * view uses in the code shown.
     */
    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
