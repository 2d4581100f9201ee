/*
 * Turns an action URL string into a parsed Uri and either hands it to another app or offers it to
 * registered handlers. The string passes through four rewrites in a fixed order: package name
 * applied, scheme normalized, deep-link mapping resolved, then parsed. A Uri with a non-empty
 * external target is opened with a VIEW intent and counts as handled. Otherwise the handlers,
 * which addActionUrlHandler and removeActionUrlHandler keep in a shared set, are asked newest
 * first until one accepts it.
 */
package com.raltalor.purple.android.app.purple;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.deeplink.DeepLinkMapper;
import com.raltalor.purple.android.deeplink.SchemeNormalizer;
import com.raltalor.purple.storytellingengine.android.util.UrlUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionUrlDispatcher implements ActionUrlManager {

  private static final Logger LOGGER = LoggerFactory.getLogger(ActionUrlDispatcher.class);

  private final Context context;

  /**
   * LinkedHashSet keeps registration order, which the dispatch loop reverses. It ignores a second
   * add of the same handler, so re-adding a handler does not move it to the front.
   */
  private final Set<ActionUrlHandler> handlers;

  public ActionUrlDispatcher(Context context) {
    this.context = context;
    this.handlers = new LinkedHashSet<>();
  }

  @Override
  public void addActionUrlHandler(ActionUrlHandler handler) {
    handlers.add(handler);
  }

  @Override
  public void removeActionUrlHandler(ActionUrlHandler handler) {
    handlers.remove(handler);
  }

  @Override
  public boolean handleActionUrl(String urlStr, Map<String, String> parameters) {
    // A null URL is rejected before the context or any handler is used.
    if (urlStr == null) {
      return false;
    }
    final String packageName = context.getPackageName();
    // Observable.just with no scheduler runs each map on the calling thread, and blockingFirst
    // returns the single result, so this is a synchronous pipeline. Each step works on the
    // previous step's output.
    final Uri url = Observable.just(urlStr)
        .map(u -> UrlUtils.applyPackageName(u, packageName))
        .map(SchemeNormalizer::normalizeScheme)
        .map(DeepLinkMapper::resolveUri)
        .map(Uri::parse)
        .blockingFirst();
    // URLs with an external target are passed on to other apps
    if (!TextUtils.isEmpty(UrlUtils.getExternalTarget(url))) {
      try {
        final Intent intent = new Intent(Intent.ACTION_VIEW, url);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        LOGGER.debug("ActionUrl could not be handled externally: {}", url.toString());
      }
      // True is returned even when no app could open the URL, since the exception above is only
      // logged.
      return true;
    }
    // handlers added last are asked first
    final List<ActionUrlHandler> handlersList = new ArrayList<>(handlers);
    // With handlers registered as A, B, C, they are asked C, then B, then A, and the first to
    // return true stops the loop.
    Collections.reverse(handlersList);
    final ActionUrl actionUrl = new ActionUrl(url, parameters);
    for (ActionUrlHandler handler : handlersList) {
      if (handler.handleActionUrl(actionUrl)) {
        return true;
      }
    }
    // Reached when no handler is registered or every handler returned false.
    LOGGER.warn("Action url {} was not handled", actionUrl);
    return false;
  }

}
