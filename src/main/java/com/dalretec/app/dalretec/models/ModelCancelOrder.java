/*
 * Cancel-order response whose data payload is again of this type and carries the order_id value.
 */
package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hash code use only orderId and ignore the inherited status, message and data.
 */
@EqualsAndHashCode (callSuper = false)
@Data
@ToString
public class ModelCancelOrder extends BaseModelResponse <ModelCancelOrder> {
    @SerializedName("order_id")
    private String orderId;
}
