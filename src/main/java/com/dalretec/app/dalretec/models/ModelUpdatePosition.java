/*
 * The position the location service sends: lat and lng as numbers, with the order under order_id.
 */
package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ModelUpdatePosition extends BaseModelResponse<ModelUpdatePosition> {
    private double lat, lng;
    @SerializedName("order_id")
    private String orderId;
}
