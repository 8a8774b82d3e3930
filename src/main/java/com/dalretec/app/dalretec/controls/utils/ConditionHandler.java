/*
 * Integer codes one to ten that name app states and screens, such as login, wallet and completed
 * transaction; each value is distinct.
 */
package com.dalretec.app.dalretec.controls.utils;

public class ConditionHandler {
    public static final int
            start = 1,
            logout = 2,
            login = 3,
            orderAktif = 4,
            wallet = 5,
            historyWallet = 6,
            success = 7,
            doc = 8,
            data = 9,
            transactionOK = 10;
}
