/*
 * Assigns dependencies to a CategoryChooserDialog, with one static setter per injected field. The
 * constructor accepts five providers but stores none of them, so only the static setters do any
 * work.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;

import javax.inject.Provider;

import org.simpleframework.xml.Serializer;

public final class CategoryChooserDialogInjector {
  public CategoryChooserDialogInjector(
      Provider<Serializer> serializerProvider,
      Provider<PersistentDataStore> preferencesProvider,
      Provider<CategoriesManager> categoriesManagerProvider,
      Provider<IssueRepository> categoryStoreProvider,
      Provider<ConnectivityMonitor> networkMonitorProvider) {}

  /**
   * Each setter writes the dialog's package-private field directly and leaves the other fields
   * unchanged.
   */
  public static void setSerializer(CategoryChooserDialog instance, Serializer serializer) {
    instance.serializer = serializer;
  }

  public static void setPreferences(
      CategoryChooserDialog instance, PersistentDataStore preferences) {
    instance.preferences = preferences;
  }

  public static void setCategoriesManager(
      CategoryChooserDialog instance, CategoriesManager categoriesManager) {
    instance.categoriesManager = categoriesManager;
  }

  public static void setCategoryStore(
      CategoryChooserDialog instance, IssueRepository categoryStore) {
    instance.categoryStore = categoryStore;
  }

  public static void setNetworkMonitor(
      CategoryChooserDialog instance, ConnectivityMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}
