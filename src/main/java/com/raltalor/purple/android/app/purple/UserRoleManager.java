package com.raltalor.purple.android.app.purple;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps and persists the roles of the current user and checks the role expressions of menu entries against them.
 *
 * Every time the roles change, the listeners are notified and the {@link AppMenuView} is refreshed.
 */
public class UserRoleManager implements MenuItemsListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserRoleManager.class);

    /*
     * Used to parse roles from the role expressions of menu entries.
     */
    protected static final Pattern PERMIT_ALL_PATTERN = Pattern.compile("permitAll");
    protected static final Pattern HAS_ROLE_PATTERN = Pattern.compile("hasRole+\\('(.*?)'\\)");
    protected static final Pattern HAS_ANY_ROLE_PATTERN = Pattern.compile("hasAnyRole+\\('(.*?)'\\)");

    private final List<String> roles = new ArrayList<>();

    private final PersistentDataStore persistentDataStore;

    private final Set<ItemsCallback> listeners;

    private final AppMenuView menuManager;

    public UserRoleManager(PersistentDataStore persistentDataStore, AppMenuView menuManager) {
        this.persistentDataStore = persistentDataStore;
        this.menuManager = menuManager;
        this.listeners = new HashSet<>();

        // Roles stored earlier are restored as a comma list. If nothing is stored, the user starts
        // as ROLE_ANONYMOUS.
        roles.addAll(Splitter.on(',').splitToList(persistentDataStore.getString("PREF_USER_ROLES", "ROLE_ANONYMOUS")));
        menuManager.setEntryFilter(this);
    }

    @Override
    public void setItems(List<String> items) {
        // Setting a null or empty list falls back to ROLE_ANONYMOUS, so the role list is never
        // empty.
        roles.clear();
        if (items == null || items.isEmpty()) {
            roles.addAll(Collections.singletonList("ROLE_ANONYMOUS"));
        } else {
            roles.addAll(items);
        }
        LOGGER.debug("New user roles: {}", roles);
        // Listeners and the menu see the new roles before they are persisted.
        notifyListeners();
        persistentDataStore.putString("PREF_USER_ROLES", Joiner.on(',').join(roles));
    }

    @Override
    public boolean accept(@NonNull AppMenuEntry appMenuEntry) {
        // An entry is shown when its role expression matches the current roles.
        return matchesExpression(roles, appMenuEntry.getAccess());
    }

    @MainThread
    private void notifyListeners() {
        // Iterates over a copy, so listeners can add or remove listeners during the callback.
        for (ItemsCallback listener : new HashSet<>(listeners)) {
            listener.onItems(roles);
        }
        menuManager.setEntryFilter(this);
    }

    private static boolean matchesExpression(final List<String> roles, final String expression) {
        if (TextUtils.isEmpty(expression)) {
            // empty expressions should be treated as permitAll
            return true;
        }

        Matcher hasRoleMatcher = HAS_ROLE_PATTERN.matcher(expression);
        // matches() needs the whole expression to fit, e.g. "hasRole('A,B')" requires both A and
        // B. "hasAnyRole('A,B')" needs either one.
        if (hasRoleMatcher.matches()) {
            return matchesRoles(roles, hasRoleMatcher.group(1), false);
        }

        Matcher hasAnyRoleMatcher = HAS_ANY_ROLE_PATTERN.matcher(expression);
        if (hasAnyRoleMatcher.matches()) {
            return matchesRoles(roles, hasAnyRoleMatcher.group(1), true);
        }

        Matcher permitsAllMatcher = PERMIT_ALL_PATTERN.matcher(expression);
        if (permitsAllMatcher.matches()) {
            return true;
        }

        // try to parse role expression as a simple list of roles
        return matchesRoles(roles, expression, true);
    }

    // matchAny: true if one listed role is enough, false if all listed roles are required
    private static boolean matchesRoles(final List<String> query, final String roleList, final boolean matchAny) {
        Iterable<String> queryRoles = Splitter.on(',').trimResults().split(roleList);
        for (String role : queryRoles) {
            if (query.contains(role) && matchAny) {
                return true;
            }
            if (!query.contains(role) && !matchAny) {
                return false;
            }
        }
        // No parts left means true for the all-roles case and false for the any-role case.
        return !matchAny;
    }
}
