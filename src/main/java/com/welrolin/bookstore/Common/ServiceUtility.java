/*
 * Static string helpers with no state, called while the payment parameter string is put together.
 */
package com.welrolin.bookstore.Common;

import com.welrolin.bookstore.Constant.ApiConstant;

/**
 * Helpers for building the payment gateway's parameter string.
 */
public class ServiceUtility {

    /**
     * Null becomes "", anything else is returned as it is.
     */
    public static String chkNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * One pair with its trailing separator, e.g. ("amount", "49") gives "amount=49&". Callers drop
     * the last "&" once all pairs are appended.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        // Keys and values are joined as they are, with no escaping. The separators come from
        // ApiConstant.
        return paramKey + ApiConstant.PARAMETER_EQUALS + paramValue + ApiConstant.PARAMETER_SEP;
    }
}
