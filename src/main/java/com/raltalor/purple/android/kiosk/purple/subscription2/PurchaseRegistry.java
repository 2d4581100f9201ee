/*
 * In-memory index of which issues each product covers and which access kinds each issue holds. It
 * also records the purchasable items, subscriptions, prices and listed ids for each product.
 * Callers fill it through the add and put methods, then query it. Kinds are given per issue,
 * either directly or fanned out by product. The maps keep insertion order, while the per-issue
 * sets are hash sets without a stable order.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import com.raltalor.purple.android.kiosk.IssueAccessKind;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchaseRegistry {

    private final Map<String, Set<IssueAccessKind>> kindsByIssue;
    private final Map<String, List<Issue>> issuesByProduct;
    private final Map<String, List<ProductItem>> purchasableItemsByProduct;
    private final Map<String, SubscriptionEntity> subscriptionsByProduct;
    /**
     * Filled only through addProductForIssue. addIssue does not update it, so the two mappings can
     * disagree.
     */
    private final Map<String, Set<String>> productsByIssue;
    private final Map<String, BillingServiceStrategy.SkuDetails> pricesByProduct;
    private final Set<String> productIds;

    public PurchaseRegistry() {
        kindsByIssue = new LinkedHashMap<>();
        issuesByProduct = new LinkedHashMap<>();
        purchasableItemsByProduct = new LinkedHashMap<>();
        subscriptionsByProduct = new LinkedHashMap<>();
        productsByIssue = new LinkedHashMap<>();
        pricesByProduct = new LinkedHashMap<>();
        productIds = new LinkedHashSet<>();
    }

    /**
     * Only issues already added for the product receive the kind, so addIssue has to come first.
     * An unknown product does nothing, and issues added later do not get the kind.
     */
    public final void addKindForProduct(String productId, IssueAccessKind kind) {
        final List<Issue> issues = issuesByProduct.get(productId);
        if (issues != null) {
            for (Issue issue : issues) {
                addKind(issue.getIssueId(), kind);
            }
        }
    }

    /**
     * The same issue added twice under one product appears twice in its list.
     */
    public final void addIssue(String productId, Issue issue) {
        List<Issue> issues = issuesByProduct.get(productId);
        if (issues == null) {
            issues = new ArrayList<>();
            issuesByProduct.put(productId, issues);
        }
        issues.add(issue);
    }

    /**
     * Returns the map's live values view, so later additions show up in it.
     */
    public final Collection<List<Issue>> getAllIssueLists() {
        return issuesByProduct.values();
    }

    public final List<Issue> getIssuesForProduct(String productId) {
        return issuesByProduct.get(productId);
    }

    /**
     * A kind already present is ignored, based on the kind's equals and hashCode.
     */
    public final void addKind(String issueId, IssueAccessKind kind) {
        Set<IssueAccessKind> kinds = kindsByIssue.get(issueId);
        if (kinds == null) {
            kinds = new HashSet<>();
            kindsByIssue.put(issueId, kinds);
        }
        kinds.add(kind);
    }

    /**
     * Leaves empty sets in place, so getKinds can return an empty set rather than null after a
     * removal.
     */
    public final void removeKindFromAll(IssueAccessKind kind) {
        for (Set<IssueAccessKind> kinds : kindsByIssue.values()) {
            kinds.remove(kind);
        }
    }

    public final void removeKind(String issueId, IssueAccessKind kind) {
        Set<IssueAccessKind> kinds = kindsByIssue.get(issueId);
        if (kinds != null) {
            kinds.remove(kind);
        }
    }

    public final void addPurchasableItem(String productId, ProductItem purchasableItem) {
        List<ProductItem> items = purchasableItemsByProduct.get(productId);
        if (items == null) {
            items = new ArrayList<>();
            purchasableItemsByProduct.put(productId, items);
        }
        items.add(purchasableItem);
    }

    public final void addProductForIssue(String productId, String issueId) {
        Set<String> products = productsByIssue.get(issueId);
        if (products == null) {
            products = new HashSet<>();
            productsByIssue.put(issueId, products);
        }
        products.add(productId);
    }

    /**
     * Replaces any earlier subscription for the same product.
     */
    public final void putSubscription(String productId, SubscriptionEntity subscription) {
        subscriptionsByProduct.put(productId, subscription);
    }

    /**
     * Entries for a product already present are overwritten by the new map.
     */
    public final void putPrices(Map<String, BillingServiceStrategy.SkuDetails> prices) {
        pricesByProduct.putAll(prices);
    }

    public final void addProductId(String productId) {
        productIds.add(productId);
    }

    public final List<ProductItem> getPurchasableItems(String productId) {
        return purchasableItemsByProduct.get(productId);
    }

    public final Set<IssueAccessKind> getKinds(String issueId) {
        return kindsByIssue.get(issueId);
    }

    public final SubscriptionEntity getSubscription(String productId) {
        return subscriptionsByProduct.get(productId);
    }

    public final BillingServiceStrategy.SkuDetails getPrice(String productId) {
        return pricesByProduct.get(productId);
    }

    /**
     * Returns the subscription for the first product of the issue that has one, or null. The
     * products sit in a HashSet, so when several qualify, which one counts as first depends on
     * hash order, not on the order they were added.
     */
    public final SubscriptionEntity findSubscriptionForIssue(String issueId) {
        final Set<String> products = productsByIssue.get(issueId);
        String first = null;
        if (products != null) {
            for (String productId : products) {
                if (subscriptionsByProduct.containsKey(productId)) {
                    first = productId;
                    break;
                }
            }
        }
        if (first != null) {
            return subscriptionsByProduct.get(first);
        }
        return null;
    }

    /**
     * Relies on OwnedKind's equals. An issue with no kinds registered gives false.
     */
    public final boolean hasOwnedKind(String issueId) {
        final Set<IssueAccessKind> kinds = kindsByIssue.get(issueId);
        if (kinds != null) {
            for (IssueAccessKind kind : kinds) {
                if (kind.equals(OwnedKind.INSTANCE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some access kind is registered for the issue (a purchase, a code or the
     * entitlement granted it).
     */
    public final boolean isEntitled(String issueId) {
        final Set<IssueAccessKind> kinds = kindsByIssue.get(issueId);
        return kinds != null && !kinds.isEmpty();
    }

    public final boolean isProductListed(String productId) {
        return productIds.contains(productId);
    }

}
