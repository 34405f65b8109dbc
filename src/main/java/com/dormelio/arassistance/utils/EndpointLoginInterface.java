/*
 * A login task reports through this pair, handing over either a token or an error message.
 */
package com.dormelio.arassistance.utils;

public interface EndpointLoginInterface {
    public void onSuccess(String token);

    public void onError(String message);
}
