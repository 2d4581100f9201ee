/*
 * Builds a KIOSK_ISSUE_PURCHASED purchase event from an issue plus the store's currency, price and
 * product id. It then adds the issue's id and name, its publication's id and name, and one
 * parameter for each issue property.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.purchase;

import com.google.common.base.Strings;
import com.raltalor.purple.android.kiosk.tracking.purchase.PurchaseEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;

import java.util.Locale;

public class IssuePurchasedEvent extends PurchaseEvent {

    public IssuePurchasedEvent(Issue issue, String currencyCode, Double price, String productId) {
        super("KIOSK_ISSUE_PURCHASED", issue.getProductId(), currencyCode, price, productId);
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
        putParameter("PUBLICATION_ID", getPublicationId(issue));
        putParameter("PUBLICATION_NAME", getPublicationName(issue));
        // Each property becomes a parameter keyed by its name upper-cased with the English locale,
        // so the keys do not depend on the device locale; a null name is first turned into an
        // empty string.
        for (PropertyEntity property : issue.getProperties()) {
            putParameter(Strings.nullToEmpty(property.getName()).toUpperCase(Locale.ENGLISH), property.getValue());
        }
    }

    /**
     * Yields null rather than failing when the issue has no publication; getPublicationId below
     * follows the same rule.
     */
    private static String getPublicationName(Issue issue) {
        return issue != null && issue.getPublication() != null ? issue.getPublication().getDisplayName() : null;
    }

    private static String getPublicationId(Issue issue) {
        return issue != null && issue.getPublication() != null ? issue.getPublication().getId() : null;
    }
}
