/*
 * Turns a parsed menu DTO into menu entries in two steps: getAppMenuNavigation picks the first
 * Navigation whose type is "app_menu", and toMenuEntries maps each of its nodes to an
 * AppMenuEntry. Both public methods only delegate to private ones. Callers must handle a null
 * result from the first step before calling the second.
 */
package com.raltalor.purple.android.app.purple.menu;

import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Navigation;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.deeplink.DeepLinkMapper;
import com.raltalor.purple.android.deeplink.SchemeNormalizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppMenuMapperKt
{
   private static final List<AppMenuEntry> mapNavigationNodes(Navigation navigation) {
      Iterable<NavigationNode> navigationNodes = navigation.getNavigationNodes();
      // The list is presized to the node count when the iterable is a Collection, and to 10
      // otherwise.
      Collection<AppMenuEntry> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(navigationNodes, 10));
      Iterator<NavigationNode> iterator = navigationNodes.iterator();
      
      while (iterator.hasNext()) {
         NavigationNode navigationNode = iterator.next();
         AppMenuEntry entry = new AppMenuEntry();
         // The label is chosen from the node's set of localized titles by BundleUtils rather than
         // copied from a single field.
         entry.setLabel(BundleUtils.getLocalizedTitle(navigationNode.getTitles()));
         entry.setActiveIconUrl(navigationNode.getActiveIconUrl());
         entry.setIconUrl(navigationNode.getIconUrl());
         // The scheme is normalized first and the normalized URL is then passed to DeepLinkMapper
         // for resolution.
         entry.setTargetUrl(DeepLinkMapper.resolveUri(SchemeNormalizer.normalizeScheme(navigationNode
                 .getTargetUrl())));
         entry.setAccess(navigationNode.getAccess());
         entries.add(entry);
      }
      
      // The result is a read-only List that keeps the nodes' order, so entry i always matches node
      // i.
      return CollectionsKt.toList(entries);
   }
   
   private static final Navigation findAppMenuNavigation(AppMenuDto dto) {
      Iterable navigations = dto.getNavigation();
      Iterator iterator = navigations.iterator();
      Object found;
      // The loop stops at the first match, so a later "app_menu" navigation is ignored, and found
      // becomes null when none matches or the list is empty.
      while (true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            Navigation it = (Navigation)element;
            // The comparison is null-safe, so a navigation with a null type is skipped rather than
            // throwing.
            if (!Intrinsics.areEqual((Object)"app_menu", (Object)it.getType())) {
               continue;
            }
            found = element;
            break;
         }
         
         found = null;
         break;
      }
      
      return (Navigation)found;
   }
   
   public static final Navigation getAppMenuNavigation(AppMenuDto dto) {
      return findAppMenuNavigation(dto);
   }
   
   public static final List<AppMenuEntry> toMenuEntries(Navigation navigation) {
      return mapNavigationNodes(navigation);
   }
}
