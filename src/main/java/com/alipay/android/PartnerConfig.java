/*
 * Compile-time constants for payment setup: partner and seller identifiers, the merchant's RSA
 * private key, the payment service's public key, and the file name of the payment plugin package.
 */
package com.alipay.android;

public class PartnerConfig {
	// 合作者身份ID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 卖家支付宝帐户
	public static final String SELLER = "YOUR_SELLER_ID";
	// 商户的私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCpW4glPcDMqhO0fNwBZvpkibwVmST/Yl2fRt3YbghJVjLHSulBjZjfnYbAXBGAW539+W09Xb+SIlUH4OLom65CG/Tt4IxMujDlbzec8zhBu9MhccpySNZTow4KC8yPK8QY2ZoJRR4Ar0ul4JvOC9n2Foj+DGE+8OHBuZtMQtQGJwIDAQAB";

	public static final String ALIPAY_PLUGIN_NAME = "alipay.apk";
}
