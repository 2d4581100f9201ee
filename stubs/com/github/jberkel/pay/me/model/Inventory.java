// Stand-in for pay-me (com.github.jberkel.pay.me, never published): the owned purchases and the store details.
package com.github.jberkel.pay.me.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases;
    private final List<SkuDetails> skuDetails;

    public Inventory(List<Purchase> purchases, List<SkuDetails> skuDetails) {
        this.purchases = Collections.unmodifiableList(new ArrayList<>(purchases));
        this.skuDetails = Collections.unmodifiableList(new ArrayList<>(skuDetails));
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }

    public Collection<SkuDetails> getSkuDetails() {
        return skuDetails;
    }
}
