/*
 * Shows a modal dialog in which the user picks one category from categories.xml with a spinner.
 * Once the views are bound, onActivityCreated attaches the adapter and starts loadCategories. That
 * method reads the file on an IO thread, fills the adapter on the main thread and preselects the
 * stored identifier, or it dismisses the dialog when no document arrives. The select button's
 * enabled state follows the connectivity monitor, whose listener is registered only between
 * onResume and onPause. A click either cancels the dialog when the stored identifier and tags are
 * unchanged, or passes the new pair to the repository and dismisses.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.adapter.ViewHolderArrayAdapter;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.purple.BaseKioskDialogFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.simpleframework.xml.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The dialog for selecting a category. */
public class CategoryChooserDialog extends BaseKioskDialogFragment
        implements View.OnClickListener, ConnectivityListener {

    public static final String TAG = CategoryChooserDialog.class.getSimpleName();

    static final Logger LOG = LoggerFactory.getLogger(CategoryChooserDialog.class);

    /**
     * These view fields are looked up in onViewCreated. The load callbacks use them, which is only
     * possible because loading starts later, in onActivityCreated.
     */
    ProgressBar progressBar;
    ViewGroup contentContainer;
    TextView descriptionView;
    Spinner categorySpinner;
    private Button selectButton;
    /**
     * CategoryChooserDialogInjector fills these fields through its static setters, so they must
     * not be private.
     */
    Serializer serializer;
    PersistentDataStore preferences;
    CategoriesManager categoriesManager;
    IssueRepository categoryStore;
    ConnectivityMonitor networkMonitor;
    CategoryAdapter adapter;
    /**
     * Holds the load subscription so that onDestroy can dispose it. This stops the callbacks from
     * touching views after the dialog is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subscribes to the manager's Single with the file read on an IO thread and the result handled
     * on the main thread, where the views may be changed. A failed read reaches the success
     * callback as a result with a null document, so that case also ends in the warning and
     * dismiss.
     */
    private void loadCategories() {
        disposables.add(
                categoriesManager.getCategories()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<CategoriesResult>) result -> {
                                    final CategoriesDocument document = result.getCategories();
                                    if (document != null) {
                                        // The list is cleared first so that a repeated load does
                                        // not duplicate entries. Automatic notification is off, so
                                        // a single notifyDataSetChanged after the text is set
                                        // refreshes the spinner.
                                        adapter.clear();
                                        adapter.addAll(document.getCategories());
                                        descriptionView.setText(
                                                BundleUtils.getLocalized(
                                                        document.getType().getTitles()));
                                        adapter.notifyDataSetChanged();
                                        // The progress bar gives way to the content only after
                                        // data has been bound.
                                        progressBar.setVisibility(View.GONE);
                                        contentContainer.setVisibility(View.VISIBLE);
                                        // Restores the earlier choice. For example, a stored
                                        // identifier that belongs to the third category in the
                                        // document selects spinner position 2.
                                        final String selectedCategoryId =
                                                preferences.getString(
                                                        PurpleResourceIds.pref_kiosk_selected_category_identifier,
                                                        null);
                                        if (selectedCategoryId != null) {
                                            List<Category> categories =
                                                    document.getCategories();
                                            Category category =
                                                    document.findCategory(selectedCategoryId);
                                            // If the stored identifier no longer matches any
                                            // category, findCategory returns null and indexOf
                                            // yields -1, which leaves the spinner selection as is.
                                            int index = categories.indexOf(category);
                                            if (index >= 0) {
                                                categorySpinner.setSelection(index);
                                            }
                                        }
                                    } else {
                                        LOG.warn("No categories available");
                                        dismiss();
                                    }
                                },
                                error -> {
                                    // The error fills the placeholder and is also the last
                                    // argument, which makes SLF4J log its stack trace as well.
                                    LOG.error("Error loading categories: {}", error, error);
                                    dismiss();
                                }
                        )
        );
    }

    public static CategoryChooserDialog newInstance() {
        return new CategoryChooserDialog();
    }

    @Override
    public void onConnectionLost() {
        // Selection is blocked while offline. Any later onNetworkChanged enables the button again.
        selectButton.setEnabled(false);
    }

    @Override
    protected void bindHost(FragmentComponent injector) {
        // Assigns the injected fields through the fragment component. Those fields stay null until
        // this runs, and onViewCreated already reads networkMonitor.
        injector.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here rather than in onViewCreated, and it is bound to the spinner
        // before loading starts so that the callback can fill it.
        adapter = new CategoryAdapter(getActivity());
        // don't notify after adding the items
        adapter.setNotifyOnChange(false);
        categorySpinner.setAdapter(adapter);

        loadCategories();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == ViewIds.btn_select_category) {
            // The position is checked against the adapter's count before getItem, which would
            // otherwise be handed a position that refers to no item.
            final int selectedItemPosition = categorySpinner.getSelectedItemPosition();
            // With no categories loaded, the position would not refer to an item, so nothing
            // is selected.
            if (selectedItemPosition < 0 || selectedItemPosition >= adapter.getCount()) {
                return;
            }
            final Category selectedCategory = adapter.getItem(selectedItemPosition);
            final String selectedCategoryId =
                    preferences.getString(
                            PurpleResourceIds.pref_kiosk_selected_category_identifier, null);
            final String selectedTags =
                    preferences.getString(
                            PurpleResourceIds.pref_kiosk_selected_category_tags, null);
            final String newCategoryId = selectedCategory.getIdentifier();
            final String newTags = selectedCategory.getTags();
            // Both values are compared ignoring case, and both must match. When nothing is stored,
            // equalsIgnoreCase(null) is false, so the new pair is saved. For example, stored
            // "news" and "a,b" with a selection of "NEWS" and "A,B" only cancels the dialog.
            if (newCategoryId.equalsIgnoreCase(selectedCategoryId)
                    && newTags.equalsIgnoreCase(selectedTags)) {
                // only close dialog, when selection was not changed
                getDialog().cancel();
            } else {
                // for newly selected categories, update the store and dismiss dialog
                categoryStore.setCategorySelection(newCategoryId, newTags);
                dismiss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and keeps the dialog open when the user touches outside it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view is not attached to container, because the fragment adds the returned view
        // itself.
        return inflater.inflate(
                LayoutResources.fragment_kiosk_category_chooser, container, false);
    }

    @Override
    public void onDestroy() {
        // Disposing here stops a load that is still running from calling into views or dismiss
        // after destruction.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Removing the listener here mirrors adding it in onResume, so no connectivity callbacks
        // arrive while the dialog is paused.
        networkMonitor.removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        networkMonitor.addListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar) ViewUtils.findView(view, ViewIds.progress);
        contentContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.container_content);
        descriptionView = (TextView) ViewUtils.findView(view, ViewIds.txt_category_description);
        categorySpinner = (Spinner) ViewUtils.findView(view, ViewIds.spinner_categories);
        selectButton = (Button) ViewUtils.findView(view, ViewIds.btn_select_category);
        selectButton.setOnClickListener(this);
        // The listener only reports changes, so the button's starting state is read from the
        // monitor directly. This requires networkMonitor to be injected before the view is
        // created.
        selectButton.setEnabled(networkMonitor.isConnected());
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        // Any network change enables the button, whatever networkType is.
        selectButton.setEnabled(true);
    }

    /**
     * An {@link android.widget.ArrayAdapter} for properly displaying categories in spinners.
     */
    private static class CategoryAdapter extends ViewHolderArrayAdapter<Category> {

        /**
         * The spinner_item_category layout is used for the closed spinner. The drop-down rows use
         * the platform simple_spinner_dropdown_item layout instead.
         */
        CategoryAdapter(Context context) {
            super(context, LayoutResources.spinner_item_category);
        }

        private View createDropDownView(int position, ViewGroup parent) {
            return inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        @Override
        protected ViewHolder<Category> createViewHolder(View view, int position) {
            return new CategoryViewHolder(view);
        }

        /**
         * A recycled row keeps its holder in the view tag. Only a newly inflated row gets a new
         * holder, and every row is then bound to the item at this position.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = createDropDownView(position, parent);
                v.setTag(createDropDownViewHolder(v, position));
            }
            bindViewHolder(position, v);
            return v;
        }

        protected ViewHolder<Category> createDropDownViewHolder(View view, int position) {
            return new CategoryViewHolder(view);
        }

        /**
         * A view whose tag is not a ViewHolder is returned without binding, so it keeps whatever
         * text it already showed.
         */
        protected final void bindViewHolder(int position, View view) {
            Object tag = view.getTag();
            if (tag instanceof ViewHolderArrayAdapter.ViewHolder) {
                Category item = getItem(position);
                ((ViewHolderArrayAdapter.ViewHolder) tag).bind(item, position);
            }
        }

        private static class CategoryViewHolder extends ViewHolderArrayAdapter.ViewHolder<Category> {

            private final TextView titleView;

            CategoryViewHolder(View v) {
                super(v);
                // Both the item layout and the drop-down layout are expected to contain a TextView
                // with the platform id text1.
                this.titleView = (TextView) ViewUtils.findView(v, android.R.id.text1);
            }

            @Override
            public void bind(Category object, int position) {
                // Shows the category title picked from the locale-keyed titles map by
                // BundleUtils.getLocalized.
                titleView.setText(BundleUtils.getLocalized(object.getTitles()));
            }
        }
    }
}
