/*
 * Page-number search box made of an EditText and a clear button. While typing, a number above
 * PlaybackState's max page is replaced by that max, with a notice. On an editor action, a
 * digit-only query goes to the QuerySubmitListener, anything else non-empty shows an invalid-query
 * toast, and the field is emptied. The clear button shows only while there is text, and the soft
 * keyboard is hidden when the field loses focus.
 */
package de.veltelio.carusmusic.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import de.veltelio.carusmusic.playback.PlaybackState;
import com.raltalor.purple.android.app.purple.LayoutResources;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.resources.ViewIds;

public class PageSearchView extends LinearLayout {

    private EditText searchField;
    private ActiveButton clearButton;

    /**
     * May be null; then valid queries are dropped without notice.
     */
    private QuerySubmitListener querySubmitListener;

    public interface QuerySubmitListener {
        void onQuerySubmit(String query);
    }

    public PageSearchView(Context context) {
        super(context);
        init(null, 0);
    }

    private void attachFocusListener() {
        searchField.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideKeyboard();
                }
            }
        });
    }

    public void setQuerySubmitListener(QuerySubmitListener querySubmitListener) {
        this.querySubmitListener = querySubmitListener;
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view must come before the findViewById calls, which look up the
        // inflated children.
        inflater.inflate(LayoutResources.page_search_view, this, true);
        searchField = findViewById(ViewIds.pageSearchView);
        clearButton = findViewById(ViewIds.pageSearchClearButton);
        attachClearListener();
        attachTextWatcher();
        attachEditorActionListener();
        attachFocusListener();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm!=null) {
            // Uses this view's window token, which the field shares.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }


    private void attachEditorActionListener() {
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any action id, so every editor action submits what is typed.
                String query = v.getText().toString();
                boolean invalidQuery = false;
                // StringUtils.isNumeric accepts only digits with no sign, so text like "-3" or
                // "1.5" fails here and falls to the invalid branch.
                if (!query.isEmpty() && StringUtils.isNumeric(query)) {
                    if (Integer.parseInt(query) < 0) {
                        invalidQuery = true;
                    } else {
                        if (querySubmitListener != null) {
                            querySubmitListener.onQuerySubmit(query);
                        }
                    }
                } else if (!query.isEmpty()){
                    // Not empty and not a number
                    invalidQuery = true;
                }
                if (invalidQuery) {
                    Toast.makeText(getContext(), StringResources.no_valid_page_query, Toast.LENGTH_LONG).show();
                }
                // Clears after valid and invalid input alike; the text watcher then hides the
                // clear button.
                if (!query.isEmpty()) {
                    searchField.setText("");
                }
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                return false;
            }
        });
    }

    private void attachClearListener() {
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchField.setText("");
            }
        });
    }

    public PageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PageSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void attachTextWatcher() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                boolean showClear = charSequence.length()>0;
                // INVISIBLE keeps the button's space, so the field doesn't shift.
                int visibility = showClear?VISIBLE:INVISIBLE;
                clearButton.setVisibility(visibility);
                String query = charSequence.toString();
                if (showClear && StringUtils.isNumeric(query)) {
                    int page;
                    try {
                        // isNumeric allows digit strings of any length, so parseInt can overflow
                        // and throw here.
                        page = Integer.parseInt(query);
                    } catch (NumberFormatException e) {
                        // Digits only, so the value lies beyond int range and above any max page
                        page = Integer.MAX_VALUE;
                    }
                    if (page>=0) {
                        PlaybackState state = PlaybackState.getInstance();
                        int maxPage = state.getMaxPage();
                        // Example: with a max of 120, typing "150" replaces the text with "120"
                        // and shows the notice. setText calls this watcher again with "120", which
                        // isn't above the max, so it stops there.
                        if (page > maxPage) {
                            // Limit search to max page
                            searchField.setText(Integer.toString(maxPage));
                            // The resource string takes the max page as a format argument.
                            String in = getResources().getString(StringResources.max_page_exceeded);
                            String message = String.format(in, maxPage);
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
