package com.raltalor.purple.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * An adapter which wraps view creation and view population for an implementation of {@link
 * ViewHolder} in a stricter way specified in {@link #createViewHolder(View, int)}.
 *
 * @param <T> The type to be rendered by this implementation.
 */
public abstract class ViewHolderArrayAdapter<T> extends ArrayAdapter<T> {

  /**
   * A value of 0 from the one-argument constructor requires subclasses to override newView.
   */
  private final int layoutResId;

  protected final LayoutInflater inflater;

  public ViewHolderArrayAdapter(Context context) {
    this(context, 0);
  }

  public ViewHolderArrayAdapter(Context context, int layoutResId) {
    // The layout is passed to super as 0; it is only used by newView.
    super(context, 0);
    this.layoutResId = layoutResId;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = newView(position, parent);
      ViewHolder<T> viewHolder = createViewHolder(convertView, position);
      convertView.setTag(viewHolder);
    }
    bindView(position, convertView);
    return convertView;
  }

  /**
   * Creates a new view corresponding to the layout specification passed into {@link
   * #ViewHolderArrayAdapter(Context, int)}.
   * <p>
   * Subclasses should not override this method, but can if necessary.
   *
   * @param position The position of the item within the adapter's data set of the item whose view
   *                 we want.
   * @param parent   The parent that this view will eventually be attached to.
   * @return The created view.
   */
  protected View newView(int position, ViewGroup parent) {
    // attachToRoot is false so the AdapterView, not the inflater, adds the view to parent.
    return inflater.inflate(layoutResId, parent, false);
  }

  @SuppressWarnings("unchecked")
  protected final void bindView(int position, View view) {
    final Object tag = view.getTag();
    // Views that carry no ViewHolder tag are returned unbound instead of failing.
    if (tag instanceof ViewHolder) {
      T item = getItem(position);
      ViewHolder viewHolder = (ViewHolder) tag;
      viewHolder.bind(item, position);
    }
  }

  /**
   * Creates a new instance of {@link ViewHolder} which knows how to render items.
   *
   * @param view     The view which will be wrapped by the created {@link ViewHolder}.
   * @param position The position of the item within the adapter's data set of the item whose view
   *                 we want.
   * @return The created {@link ViewHolder}.
   */
  protected abstract ViewHolder<T> createViewHolder(View view, int position);

  public static abstract class ViewHolder<T> {

    /**
     * The view is not kept; subclasses look up their own child views.
     */
    protected ViewHolder(View view) {}

    /**
     * Takes the given {@code item} and renders its properties in the provided view.
     *
     * @param item     The item to render in the held view.
     * @param position The position of the item within the adapter's data set.
     */
    public abstract void bind(T item, int position);
  }
}
