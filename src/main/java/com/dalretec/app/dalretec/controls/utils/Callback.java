/*
 * Receiver interface: implementers react to a fetched order, an order under operation, a held
 * order, entering an order and logout.
 */
package com.dalretec.app.dalretec.controls.utils;

import com.dalretec.app.dalretec.models.ModelGetOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;

public interface Callback {
    void getOrder(ModelGetOrder order);
    void operOrder(ModelGetOrder order);
    void showOper(ModelHaveOrder haveOrder);
    void inOrder();
    void callLogout();
}
