/*
 * Implements ByteStorage on SharedPreferences. Byte arrays are stored as Base64 strings under
 * their own keys, while remove, clearAll and observeKeys all work on one "LAST_CONTENT_ID" entry.
 * remove writes the given key into that entry, clearAll deletes it, and observeKeys reads it back
 * as an Optional. The two Completables do nothing until subscribed; then they complete and notify
 * every registered CompletionListener.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.common.base.Optional;
import com.raltalor.purple.android.app.ByteStorage;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharedPreferencesByteStorage implements ByteStorage {

   private static final Logger LOGGER = LoggerFactory.getLogger(SharedPreferencesByteStorage.class);

   protected final SharedPreferences preferences;

   private final Set<CompletionListener> observers;

   public SharedPreferencesByteStorage(final SharedPreferences preferences) {
      this.preferences = preferences;
      this.observers = new HashSet<>();
   }

   protected void notifyObservers() {
      // Looping over a copy lets a listener add or remove listeners during onComplete without
      // causing a ConcurrentModificationException.
      final Set<CompletionListener> copy = new HashSet<>(observers);
      for (final CompletionListener observer : copy) {
         observer.onComplete();
      }
   }

   @Override
   public void put(final String key, final byte[] value) {
      preferences
         .edit()
         .putString(key, Base64.encodeToString(value, Base64.NO_WRAP))
         .apply();
   }

   @Override
   public byte[] get(final String key) {
      final String encodedValue = preferences.getString(key, null);
      if (encodedValue != null) {
         try {
            return Base64.decode(encodedValue, Base64.NO_WRAP);
         } catch (final Exception e) {
            LOGGER.warn("Could not decode saved soft bookmark: {}", e.getMessage());
         }
      }
      return null;
   }

   @Override
   public Completable remove(final String key) {
      return Completable
         .create(emitter -> {
            preferences.edit().putString("LAST_CONTENT_ID", key).apply();
            emitter.onComplete();
            notifyObservers();
         });
   }

   @Override
   public void evict(final String key) {
      preferences.edit().remove(key).apply();
   }

   @Override
   public Completable clearAll() {
      return Completable.create(emitter -> {
         preferences.edit().remove("LAST_CONTENT_ID").apply();
         emitter.onComplete();
         notifyObservers();
      });
   }

   @Override
   public Single<Optional<String>> observeKeys() {
      // defer reads the preference when a subscriber subscribes rather than when observeKeys is
      // called, so each subscriber sees the current value.
      return Single.defer(() -> {
         final String stringValue = preferences.getString("LAST_CONTENT_ID", null);
         return Single.just(Optional.fromNullable(stringValue));
      });
   }

}
