/*
 * A listener receives a token through this callback once the token has arrived.
 */
package com.dormelio.arassistance.utils;

public interface HSQBSessionListener {
    public void onTokenReceived(final String tk);
}
