package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.color.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Adapter implementation for a spinner to filter certain kiosk publications.
 */
@Metadata(d1 = "\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\t\n\0\n\u0002\u0010\r\n\u0002\b\u0004\b\0\u0018\0 22\u00020\u0001:\u000223B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\u0010\u0010\u001f\u001a\u00020\u001a2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\u0010\u0010 \u001a\u00020\u001e2\u0006\u0010!\u001a\u00020\"H\u0002J\u0010\u0010#\u001a\u00020$2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\u0010\u0010%\u001a\u00020\u001e2\u0006\u0010!\u001a\u00020\"H\u0002J\u0010\u0010&\u001a\u00020$2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\b\u0010'\u001a\u00020\u001cH\u0016J\"\u0010(\u001a\u00020\u001e2\u0006\u0010\u001b\u001a\u00020\u001c2\b\u0010)\u001a\u0004\u0018\u00010\u001e2\u0006\u0010!\u001a\u00020\"H\u0016J\u0010\u0010*\u001a\u00020\u001c2\b\u0010+\u001a\u0004\u0018\u00010\u0007J\u0010\u0010,\u001a\u00020\u00072\u0006\u0010\u001b\u001a\u00020\u001cH\u0016J\u0010\u0010-\u001a\u00020.2\u0006\u0010\u001b\u001a\u00020\u001cH\u0016J\u0012\u0010/\u001a\u0004\u0018\u0001002\u0006\u0010\u001b\u001a\u00020\u001cH\u0002J\"\u00101\u001a\u00020\u001e2\u0006\u0010\u001b\u001a\u00020\u001c2\b\u0010)\u001a\u0004\u0018\u00010\u001e2\u0006\u0010!\u001a\u00020\"H\u0016R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R0\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00070\t2\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00070\t8F@FX\u0086\u000e\u00a2\u0006\f\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R/\u0010\u0012\u001a\u0004\u0018\u00010\u00072\b\u0010\u0011\u001a\u0004\u0018\u00010\u00078F@FX\u0086\u008e\u0002\u00a2\u0006\u0012\n\u0004\b\u0017\u0010\u0018\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u00064", d2 = {"Lcom/raltalor/purple/android/kiosk/purple/KioskSpinnerAdapter;",
        "Landroid/widget/BaseAdapter;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V",
        "_filterItems", "", "Lcom/raltalor/purple/android/kiosk/purple/IssueFilter;", "value", "", "filterItems",
        "getFilterItems", "()Ljava/util/List;", "setFilterItems", "(Ljava/util/List;)V", "layoutInflater",
        "Landroid/view/LayoutInflater;", "<set-?>", "selectedItem", "getSelectedItem",
        "()Lcom/raltalor/purple/android/kiosk/purple/IssueFilter;", "setSelectedItem",
        "(Lcom/raltalor/purple/android/kiosk/purple/IssueFilter;)V", "selectedItem$delegate",
        "Lkotlin/properties/ReadWriteProperty;", "bindDropDownView", "", "position", "", "view", "Landroid/view/View;",
        "bindView", "createDropDownView", "parent", "Landroid/view/ViewGroup;", "createDropDownViewHolder",
        "Lcom/raltalor/purple/android/kiosk/purple/KioskSpinnerAdapter$PublicationViewHolder;", "createView",
        "createViewHolder", "getCount", "getDropDownView", "convertView", "getIndexOfFilter", "issueFilter", "getItem",
        "getItemId", "", "getItemTitle", "", "getView", "Companion", "PublicationViewHolder", "app-purple_release"}, mv = {1,
        1, 16})
public final class KioskSpinnerAdapter extends BaseAdapter {
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KioskSpinnerAdapter.class), "selectedItem", "getSelectedItem()Lcom/raltalor/purple/android/kiosk/purple/IssueFilter;"))};
    private final Context context;
    private final List<IssueFilter> filterItems = new ArrayList();
    private final LayoutInflater layoutInflater;
    private final ReadWriteProperty selectedItemDelegate;

    static {
        new Companion(null);
    }

    public KioskSpinnerAdapter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflater, "LayoutInflater.from(context)");
        this.layoutInflater = inflater;
        Delegates delegates = Delegates.INSTANCE;
        final IssueFilter initialValue = null;
        final KioskSpinnerAdapter kioskSpinnerAdapter = this;
        this.selectedItemDelegate = new ObservableProperty<IssueFilter>(initialValue) {
            @Override
            protected void afterChange(KProperty<?> property, IssueFilter oldValue, IssueFilter newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                kioskSpinnerAdapter.notifyDataSetChanged();
            }
        };
    }

    public final void setFilterItems(List<? extends IssueFilter> list) {
        Intrinsics.checkParameterIsNotNull(list, "value");
        filterItems.clear();
        this.filterItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.filterItems.size();
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        if (view == null) {
            view = createDropDownView(viewGroup);
        }
        bindDropDownView(i, view);
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        if (view == null) {
            view = createView(viewGroup);
        }
        bindView(view);
        return view;
    }

    @Override
    public IssueFilter getItem(int i) {
        return this.filterItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public final IssueFilter getSelectedItem() {
        return (IssueFilter) this.selectedItemDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setSelectedItem(IssueFilter issueFilter) {
        this.selectedItemDelegate.setValue(this, $$delegatedProperties[0], issueFilter);
    }

    private final View createView(ViewGroup viewGroup) {
        View view = this.layoutInflater.inflate(LayoutResources.spinner_item_publication, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");
        view.setTag(createViewHolder(view));
        return view;
    }

    private final PublicationViewHolder createViewHolder(View view) {
        return new PublicationViewHolder(view);
    }

    private final View createDropDownView(ViewGroup viewGroup) {
        View view = this.layoutInflater.inflate(LayoutResources.spinner_item_dropdown_publication, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");
        view.setTag(createDropDownViewHolder(view));
        return view;
    }

    private final PublicationViewHolder createDropDownViewHolder(View view) {
        return new PublicationViewHolder(view);
    }

    private final void bindView(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof PublicationViewHolder)) {
            tag = null;
        }
        PublicationViewHolder viewHolder = (PublicationViewHolder) tag;
        if (viewHolder != null) {
            viewHolder.bind(null, DrawableIds.ic_spinner_arrow, ColorResources.kiosk_spinner_item_publication_arrow_color);
        }
    }

    private final void bindDropDownView(int i, View view) {
        Object tag = view.getTag();
        if (tag instanceof PublicationViewHolder) {
            ((PublicationViewHolder) tag).bind(getItemTitle(i), DrawableIds.ic_spinner_current, Intrinsics.areEqual(this.filterItems.get(i), getSelectedItem()) ? ColorResources.kiosk_spinner_item_dropdown_publication_icon_selected_color : ColorResources.kiosk_spinner_item_dropdown_publication_icon_normal_color);
        }
    }

    private final CharSequence getItemTitle(int i) {
        String str;
        IssueFilter issueFilter = this.filterItems.get(i);
        if (Intrinsics.areEqual(issueFilter, IssueFilter.AllIssues.INSTANCE)) {
            str = this.context.getString(PurpleResourceIds.all_issues);
        } else if (Intrinsics.areEqual(issueFilter, IssueFilter.MyIssues.INSTANCE)) {
            str = this.context.getString(PurpleResourceIds.my_issues);
        } else if (issueFilter instanceof IssueFilter.PublicationIssues) {
            str = ((IssueFilter.PublicationIssues) issueFilter).getPublication().getDisplayName();
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return str;
    }

    private static final class PublicationViewHolder implements View.OnAttachStateChangeListener {
        private final ImageView imageView;
        private final TextView textView;

        public PublicationViewHolder(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.textView = (TextView) view.findViewById(ViewIds.txt_spinner_item_publication_text);
            this.imageView = (ImageView) view.findViewById(ViewIds.img_spinner_item_publication_image);
            view.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            Intrinsics.checkParameterIsNotNull(view, "v");
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            Intrinsics.checkParameterIsNotNull(view, "v");
            unbind();
        }

        public final void unbind() {
        }

        public final void bind(CharSequence charSequence, int imageResource, @ColorRes int colorRes) {
            TextView textView;
            if (!(charSequence == null || (textView = this.textView) == null)) {
                textView.setText(charSequence);
            }
            ImageView spinnerImageView = this.imageView;
            Intrinsics.checkExpressionValueIsNotNull((Object) spinnerImageView, "spinnerImageView");
            Context context = spinnerImageView.getContext();
            Drawable drawable = ContextCompat.getDrawable(context, imageResource);
            if (drawable != null) {
                Drawable mutableDrawable = drawable.mutate();
                Intrinsics.checkExpressionValueIsNotNull((Object) mutableDrawable, "ContextCompat.getDrawabl\u2026imageResource)!!.mutate()");
                this.imageView.setImageDrawable(ColorUtils.tintDrawable(context, mutableDrawable, colorRes));
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
