// Stand-in for the Facebook SDK's com.facebook.FacebookException (not served by any registry here).
package com.facebook;

/**
 * No message constructors, unlike the SDK.
 */
public class FacebookException extends RuntimeException {
}
