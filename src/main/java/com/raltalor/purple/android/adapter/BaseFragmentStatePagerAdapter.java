package com.raltalor.purple.android.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mu.KLogging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * A {@link FragmentStatePagerAdapter} which removes saved fragment entries that fail to restore.
 */
@Metadata(
    d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001c\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f"},
    d2 = {"Lcom/raltalor/purple/android/commons/adapter/BaseFragmentStatePagerAdapter;", "Landroidx/fragment/app/FragmentStatePagerAdapter;", "fragmentManager", "Landroidx/fragment/app/FragmentManager;", "(Landroidx/fragment/app/FragmentManager;)V", "restoreState", "", "state", "Landroid/os/Parcelable;", "loader", "Ljava/lang/ClassLoader;", "Companion", "commons_release"},
    mv = {1, 1, 16}
)
public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

  public static final Companion Companion = new Companion(null);
  private final FragmentManager fragmentManager;

  public BaseFragmentStatePagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
    this.fragmentManager = fragmentManager;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void restoreState(Parcelable state, ClassLoader loader) {
    if (state != null) {
      Bundle bundle = (Bundle) state;
      bundle.setClassLoader(loader);
      Iterable keys = (Iterable) (new ArrayList(bundle.keySet()));
      Collection fragmentKeys = (Collection) (new ArrayList());
      Iterator keyIterator = keys.iterator();

      Object key;
      String fragmentKey;
      while (keyIterator.hasNext()) {
        key = keyIterator.next();
        fragmentKey = (String) key;
        if (StringsKt.startsWith(fragmentKey, "f", false)) {
          fragmentKeys.add(key);
        }
      }

      keys = (Iterable) fragmentKeys;
      Iterator fragmentKeyIterator = keys.iterator();

      while (fragmentKeyIterator.hasNext()) {
        fragmentKey = (String) fragmentKeyIterator.next();

        try {
          this.fragmentManager.getFragment(bundle, fragmentKey);
        } catch (IllegalStateException e) {
          // drop the entry whose fragment can no longer be restored
          BaseFragmentStatePagerAdapter.Companion.getLogger().warn("Error during restoreState with key {}: {}", fragmentKey,
              e.getMessage());
          bundle.remove(fragmentKey);
        }
      }
    }

    super.restoreState(state, loader);
  }

  public static final class Companion extends KLogging {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
