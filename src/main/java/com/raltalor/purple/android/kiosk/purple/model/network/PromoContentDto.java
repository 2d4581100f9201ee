/*
 * Maps the kiosk's promoContent element using only the AbstractIssueDto fields.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Root;

@Root(name = "promoContent", strict = false)
public class PromoContentDto extends AbstractIssueDto {

}
