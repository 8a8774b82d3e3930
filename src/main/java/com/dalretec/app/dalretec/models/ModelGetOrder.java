package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A status change of an order (confirm, arrive, start, finish, oper); the answer's data is the order.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ModelGetOrder extends BaseModelResponse<ModelOrder> {
    @SerializedName("order_id")
    private String orderId;
    private String status;
    @SerializedName("driver_id")
    private String driverId;
}
