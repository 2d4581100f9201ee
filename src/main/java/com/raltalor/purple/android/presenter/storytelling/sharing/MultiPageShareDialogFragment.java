package com.raltalor.purple.android.presenter.storytelling.sharing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.bundle.Index;
import com.raltalor.purple.android.commons.bundle.SharingProperties;
import com.raltalor.purple.android.di.BaseDialogFragment;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.di.fragmentutil.DeviceUtils;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentComponent;
import com.raltalor.purple.android.presenter.storytelling.FragmentComponentProvider;
import com.raltalor.purple.android.presenter.storytelling.StorytellingParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

@Metadata(
        d1 = {"\0\u0094\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\0 H2\u00020\u0001:\u0001HB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020)H\u0002J\u0010\u0010*\u001a\u00020+2\u0006\u0010,\u001a\u00020+H\u0002J\u0010\u0010-\u001a\u00020.2\u0006\u0010/\u001a\u000200H\u0002J\"\u00101\u001a\u00020.2\u0006\u00102\u001a\u00020+2\u0006\u00103\u001a\u00020+2\b\u00104\u001a\u0004\u0018\u000105H\u0016J\u0010\u00106\u001a\u00020.2\u0006\u0010(\u001a\u00020)H\u0016J\u0010\u00107\u001a\u00020.2\u0006\u00108\u001a\u000209H\u0016J\u0012\u0010:\u001a\u00020.2\b\u0010;\u001a\u0004\u0018\u00010<H\u0016J&\u0010=\u001a\u0004\u0018\u0001002\u0006\u0010>\u001a\u00020?2\b\u0010@\u001a\u0004\u0018\u00010A2\b\u0010;\u001a\u0004\u0018\u00010<H\u0016J\b\u0010B\u001a\u00020.H\u0016J\u001a\u0010C\u001a\u00020.2\u0006\u0010/\u001a\u0002002\b\u0010;\u001a\u0004\u0018\u00010<H\u0016J\u0010\u0010D\u001a\u00020.2\u0006\u0010E\u001a\u00020'H\u0002J\u0010\u0010F\u001a\u00020.2\u0006\u0010\u000b\u001a\u00020GH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\u0005\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR \u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001b\u0010\u0012\u001a\u00020\u00138BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0016\u0010\u0017\u001a\u0004\b\u0014\u0010\u0015R\u001e\u0010\u0018\u001a\u00020\u00198\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001dR\u0010\u0010\u001e\u001a\u0004\u0018\u00010\u001fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010 \u001a\u00020!8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%\u00a8\u0006I"}, d2 = {"Lcom/raltalor/purple/android/presenter/storytelling/sharing/MultiPageShareDialogFragment;", "Lcom/raltalor/purple/android/commons/PurpleBaseDialogFragment;", "()V", "frameLayout", "Landroid/widget/FrameLayout;", "issuePagerConfiguration", "Lcom/raltalor/purple/android/presenter/storytelling/IssuePagerConfiguration;", "getIssuePagerConfiguration", "()Lcom/raltalor/purple/android/presenter/storytelling/IssuePagerConfiguration;", "setIssuePagerConfiguration", "(Lcom/raltalor/purple/android/presenter/storytelling/IssuePagerConfiguration;)V", "pages", "", "Lcom/raltalor/purple/android/presenter/storytelling/sharing/MultiSharePage;", "getPages", "()Ljava/util/List;", "setPages", "(Ljava/util/List;)V", "pagesAdapter", "Lcom/raltalor/purple/android/presenter/storytelling/sharing/MultiPageShareAdapter;", "getPagesAdapter", "()Lcom/raltalor/purple/android/presenter/storytelling/sharing/MultiPageShareAdapter;", "pagesAdapter$delegate", "Lkotlin/Lazy;", "purpleContentProvider", "Lcom/raltalor/purple/android/commons/content/PurpleContentProvider;", "getPurpleContentProvider", "()Lcom/raltalor/purple/android/commons/content/PurpleContentProvider;", "setPurpleContentProvider", "(Lcom/raltalor/purple/android/commons/content/PurpleContentProvider;)V", "selectionUpdatesDisposable", "Lio/reactivex/disposables/Disposable;", "sharingManager", "Lcom/raltalor/purple/android/presenter/storytelling/sharing/SharingManager;", "getSharingManager", "()Lcom/raltalor/purple/android/presenter/storytelling/sharing/SharingManager;", "setSharingManager", "(Lcom/raltalor/purple/android/presenter/storytelling/sharing/SharingManager;)V", "getIssuePagerFragmentComponent", "Lcom/raltalor/purple/android/presenter/storytelling/IssuePagerFragmentComponent;", "context", "Landroid/content/Context;", "getSpanCount", "", "orientation", "initView", "", "view", "Landroid/view/View;", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onAttach", "onConfigurationChanged", "newConfig", "Landroid/content/res/Configuration;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onStart", "onViewCreated", "performInjection", "component", "sharePages", "", "Companion", "app-purple_release"}, mv = {1, 1, 16})
public final class MultiPageShareDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion();
    public static final String TAG = MultiPageShareDialogFragment.class.getSimpleName();
    private HashMap _$_findViewCache;
    public StorytellingParams issuePagerConfiguration;
    private FrameLayout frameLayout;
    public List<SharePage> pages;
    private final Lazy pagesAdapter$delegate = LazyKt.lazy(new PagesAdapterSupplier(this));
    public KioskFileCache purpleContentProvider;
    private Disposable selectionUpdatesDisposable;
    public ContentUrlFactory sharingManager;

    static final class PagesAdapterSupplier extends Lambda<MultiPageShareAdapter> implements Function0<MultiPageShareAdapter> {
        final MultiPageShareDialogFragment this$0;

        PagesAdapterSupplier(MultiPageShareDialogFragment multiPageShareDialogFragment) {
            super(0);
            this.this$0 = multiPageShareDialogFragment;
        }

        @Override
        public final MultiPageShareAdapter invoke() {
            Context context = this.this$0.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            return new MultiPageShareAdapter(context, this.this$0.getPages(), this.this$0.getPurpleContentProvider());
        }
    }

    // Column count depends on the device type and the orientation.
    private final int getSpanCount(int orientation) {
        boolean isPortrait = orientation == 1;
        boolean isTablet = DeviceUtils.isTablet(requireContext());
        int spanCount = 3;
        if (isTablet && isPortrait) {
            spanCount = 2;
        } else if ((!isTablet || !isPortrait) && (isTablet || isPortrait)) {
            spanCount = 5;
        }
        return spanCount;
    }

    private final void startShare(String str) {
        try {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
            startActivityForResult(ShareIntentHelper.createShareIntent(str, requireActivity), 1005);
        } catch (Exception exception) {
            Companion.getLogger().error(NoActivityMessage.INSTANCE);
        }
    }

    public final StorytellingParams getIssuePagerConfiguration() {
        StorytellingParams storytellingConfig = this.issuePagerConfiguration;
        if (storytellingConfig != null) {
            return storytellingConfig;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issuePagerConfiguration");
        throw null;
    }

    public final List<SharePage> getPages() {
        List<SharePage> list = this.pages;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pages");
        throw null;
    }

    public final KioskFileCache getPurpleContentProvider() {
        KioskFileCache kioskFileCache = this.purpleContentProvider;
        if (kioskFileCache != null) {
            return kioskFileCache;
        }
        Intrinsics.throwUninitializedPropertyAccessException("purpleContentProvider");
        throw null;
    }

    public final ContentUrlFactory getSharingManager() {
        ContentUrlFactory contentUrlFactory = this.sharingManager;
        if (contentUrlFactory != null) {
            return contentUrlFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharingManager");
        throw null;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i == 1005) {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        performInjection(getIssuePagerFragmentComponent(context));
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkParameterIsNotNull(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        FrameLayout frameLayout2 = this.frameLayout;
        if (frameLayout2 != null) {
            frameLayout2.removeAllViews();
            FrameLayout frameLayout3 = this.frameLayout;
            if (frameLayout3 != null) {
                frameLayout3.addView(LayoutInflater.from(getContext()).inflate(LayoutResources.dialog_multi_page_share, null, false));
                FrameLayout frameLayout4 = this.frameLayout;
                if (frameLayout4 != null) {
                    initView(frameLayout4);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            str = arguments.getString("ARG_PAGE_ID");
        } else {
            str = null;
        }
        StorytellingParams storytellingConfig = this.issuePagerConfiguration;
        if (storytellingConfig != null) {
            ContentBundle bundle2 = storytellingConfig.getBundle();
            Intrinsics.checkExpressionValueIsNotNull(bundle2, "issuePagerConfiguration.contentBundle");
            Index index = bundle2.getIndex();
            Intrinsics.checkExpressionValueIsNotNull(index, "issuePagerConfiguration.contentBundle.index");
            List<Content> contents = index.getContents();
            Intrinsics.checkExpressionValueIsNotNull(contents, "contents");

            // Keeps pages that can be shared, or all pages when the index is enabled.
            final class ShareableContentFilter extends Lambda implements Function1 {
                ShareableContentFilter() {
                    super(1);
                }

                public final boolean isShareable(Content content) {
                    if (!getIssuePagerConfiguration().isIndexEnabled()) {
                        Intrinsics.checkExpressionValueIsNotNull(content, "it");
                        if (content.getSharing() == null) {
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public Object invoke(Object item) {
                    return isShareable((Content) item);
                }
            }
            this.pages = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.map(kotlin.sequences.SequencesKt.filter(CollectionsKt.asSequence((Iterable) contents), new ShareableContentFilter()), new ContentToPage(str)));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issuePagerConfiguration");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        this.frameLayout = new FrameLayout(requireActivity());
        FrameLayout frameLayout2 = this.frameLayout;
        if (frameLayout2 != null) {
            frameLayout2.addView(LayoutInflater.from(getContext()).inflate(LayoutResources.dialog_multi_page_share, null, false));
            FrameLayout frameLayout3 = this.frameLayout;
            if (frameLayout3 != null) {
                return frameLayout3;
            }
            Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
            Dialog dialog2 = getDialog();
            Intrinsics.checkExpressionValueIsNotNull(dialog2, "dialog");
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawable(null);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        initView(view);
    }

    private final void initView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                MultiPageShareDialogFragment.this.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.list_pages);
        Context context = recyclerView.getContext();
        Resources resources = recyclerView.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        recyclerView.setLayoutManager(new GridLayoutManager(context, getSpanCount(resources.getConfiguration().orientation), 1, false));
        recyclerView.setAdapter(getPagesAdapter());
        ((TextView) view.findViewById(ViewIds.btn_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Observable.fromIterable(getPagesAdapter().getItems()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(IsSharePageFilter.INSTANCE).map(new Function<SharePage, String>() {
                    @Override
                    public final String apply(SharePage it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        ContentUrlFactory contentUrlFactory = getSharingManager();
                        String id = it.getPageId();
                        String alias = it.getPageAlias();
                        SharingProperties sharing = it.getSharingProperties();
                        String contentId = getIssuePagerConfiguration().getIssueId();
                        Intrinsics.checkExpressionValueIsNotNull(contentId, "issuePagerConfiguration.contentId");
                        return contentUrlFactory.getPageShareText(id, alias, sharing, contentId);
                    }
                }).reduce(TextJoiner.INSTANCE).subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        Intrinsics.checkExpressionValueIsNotNull(text, "it");
                        startShare(text);
                    }
                });
            }
        });
        Disposable disposable = this.selectionUpdatesDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.selectionUpdatesDisposable = getPagesAdapter().selectionUpdates().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlphaUpdater(view));
    }

    private final void performInjection(IssuePagerFragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    private final IssuePagerFragmentComponent getIssuePagerFragmentComponent(Context context) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof FragmentComponentProvider) {
            IssuePagerFragmentComponent fragmentComponent2 = ((FragmentComponentProvider) parentFragment).getFragmentComponent();
            Intrinsics.checkExpressionValueIsNotNull(fragmentComponent2, "parentFragment.issuePagerFragmentComponent");
            return fragmentComponent2;
        } else if (context instanceof FragmentComponentProvider) {
            IssuePagerFragmentComponent fragmentComponent3 = ((FragmentComponentProvider) context).getFragmentComponent();
            Intrinsics.checkExpressionValueIsNotNull(fragmentComponent3, "when (context) {\n       \u2026 $context\")\n            }");
            return fragmentComponent3;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Unknown parent fragment or context for ");
            Class<MultiPageShareDialogFragment> cls = MultiPageShareDialogFragment.class;
            Package pkg = cls.getPackage();
            if (pkg != null) {
                Intrinsics.checkExpressionValueIsNotNull(pkg, "this.javaClass.`package`!!");
                sb.append(pkg.getName());
                sb.append('.');
                sb.append(cls.getSimpleName());
                sb.append(": ");
                sb.append(parentFragment);
                sb.append(" / ");
                sb.append(context);
                throw new IllegalStateException(sb.toString().toString());
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    private final MultiPageShareAdapter getPagesAdapter() {
        return (MultiPageShareAdapter) this.pagesAdapter$delegate.getValue();
    }

    public static final MultiPageShareDialogFragment newInstance(String pageId) {
        return Companion.newInstance(pageId);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public final MultiPageShareDialogFragment newInstance(String str) {
            Intrinsics.checkParameterIsNotNull(str, "pageId");
            MultiPageShareDialogFragment multiPageShareDialogFragment = new MultiPageShareDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARG_PAGE_ID", str);
            multiPageShareDialogFragment.setArguments(bundle);
            return multiPageShareDialogFragment;
        }
    }
}
