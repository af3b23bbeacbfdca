/*
 * Stores and reads string values by key in four app-private SharedPreferences files named for
 * login, cart, token and book data, with one setter and getter pair per file. Setters save with
 * apply, which updates memory at once and writes to disk in the background, so a getter called
 * right after in the same process sees the new value. Getters return an empty string for a missing
 * key, except getBookDetail.
 */
package com.welrolin.bookstore.Constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Four separate private preference files, each holding strings only.
 */
public class ShardPref {
    /**
     * Writing an existing key replaces its value; passing null for val removes the key.
     */
    public static void setloginDetail(Context ctx, String key, String val) {
        SharedPreferences pref = ctx.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static String getloginDetail(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
        if (pref == null) {
            return "";
        }
        // An absent key reads as "", the same as a stored empty string.
        return pref.getString(key, "");
    }

    public static void setcartDetail(Context ctx, String key, String val) {
        SharedPreferences pref = ctx.getSharedPreferences("CART_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static String getcartDetail(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences("CART_PREF", Context.MODE_PRIVATE);
        if (pref == null) {
            return "";
        }
        return pref.getString(key, "");
    }

    public static void setTokenDetail(Context ctx, String key, String val) {
        SharedPreferences pref = ctx.getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static String getTokenDetail(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
        if (pref == null) {
            return "";
        }
        return pref.getString(key, "");
    }

    public static void setBookDetail(Context ctx, String key, String val) {
        SharedPreferences pref = ctx.getSharedPreferences("BOOK_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Defaults to "[]", the text of an empty JSON array, where the other getters default to "".
     */
    public static String getBookDetail(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences("BOOK_PREF", Context.MODE_PRIVATE);
        if (pref == null) {
            return "";
        }
        return pref.getString(key, "[]");
    }

}
