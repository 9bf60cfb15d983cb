/*
 * Holds the transaction setup endpoint and the RSA key endpoint, the latter given as a base URL
 * plus a relative path, along with the ampersand and equals separators for key=value query
 * strings.
 */
package com.galmero.payments.Utility;

/**
 * Constants used for the CCAvenue payment requests.
 */

public class CCAvenueConstants {

	public static final String TRANS_URL = "https://test.ccavenue.com/transaction/initTrans";
	public static final String BASEURL_CCAVENUE = "https://test.ccavenue.com/";
	public static final String GET_RSA_CCAVENUE = "transaction/jsp/GetRSA.jsp";
	public static final String PARAMETER_SEP = "&";
	public static final String PARAMETER_EQUALS = "=";

}
