/*
 * Two sets of compile-time constants, each holding an Alipay partner id, seller id and RSA private
 * key. AlixPaySimple reads the ALI_PAY_SIMPLE_ set.
 */
package com.lanveria.iap.alixpay;

public class PartnerConfig {

	public static final String ALI_PAY_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	public static final String ALI_PAY_SELLER = "YOUR_ALIPAY_PARTNER_ID";
	public static final String ALI_PAY_RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	
	public static final String ALI_PAY_SIMPLE_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	public static final String ALI_PAY_SIMPLE_SELLER = "YOUR_ALIPAY_PARTNER_ID";
	public static final String ALI_PAY_SIMPLE_RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
}
