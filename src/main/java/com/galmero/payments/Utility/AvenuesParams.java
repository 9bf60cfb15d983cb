/*
 * Public string constants naming the payment request fields, from access code and merchant id
 * through the encrypted value, amount and currency; the class holds no state or methods.
 */
package com.galmero.payments.Utility;

public class AvenuesParams {

	public static final String ACCESS_CODE = "access_code";
	public static final String MERCHANT_ID = "merchant_id";
	public static final String ORDER_ID = "order_id";
	public static final String REDIRECT_URL = "redirect_url";
	public static final String CANCEL_URL = "cancel_url";
	public static final String RSA_KEY_URL = "rsa_key_url";
	public static final String COMMAND = "command";
	public static final String ENC_VAL = "enc_val";
	public static final String AMOUNT = "amount";
	public static final String CURRENCY = "currency";
}
