/*
 * Response whose data is another ModelHaveOrder holding an order id, pickup and destination
 * location text, phone, name and ongkos.
 */
package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hash code use only the fields declared here, not the inherited response fields.
 */
@EqualsAndHashCode (callSuper = false)
@Data
@ToString
public class ModelHaveOrder extends BaseModelResponse<ModelHaveOrder> {
    @SerializedName("order_id")
    private String orderId;

    // The JSON keys passenger_location and destination_location map to the shorter field names
    // location and destination.
    @SerializedName("passenger_location")
    private String location;
    @SerializedName("destination_location")
    private String destination;
    private String phone;
    private String name;
    private String ongkos;
}
