/*
 * This single-method callback is the only result path, so callers tell failure from success by the
 * string alone.
 */
package com.welrolin.bookstore.Common;

/**
 * Receives the outcome of VollyCommon.RequestApi: the response body, a server error's JSON body,
 * or "" when the request failed without one.
 */
public interface APICallback {

    void onResponse(String result);
}
