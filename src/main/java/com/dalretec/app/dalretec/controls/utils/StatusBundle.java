/*
 * String keys for wallet, wallet history, order, doc and data; the fields are public and
 * non-final, so any code can reassign them.
 */
package com.dalretec.app.dalretec.controls.utils;

public class StatusBundle {

    public static String wallet = "wallet";
    public static String historyWallet = "history_wallet";
    public static String order = "order";
    public static String doc = "doc";
    public static String data = "data";
}
