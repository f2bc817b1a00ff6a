// Stand-in for the billing library's request response codes.
package net.robotmedia.billing;

public enum k {
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_ERROR
}
