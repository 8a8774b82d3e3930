/*
 * Order response whose data is a ModelOrder with a note, passenger and destination coordinates and
 * addresses, an order id, jarak, a long date, a nested customer and ongkos.
 */
package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ModelOrder extends BaseModelResponse <ModelOrder>{
    private String note;
    /**
     * Coordinates come as separate JSON numbers; a missing key leaves 0.0, which is a valid
     * coordinate rather than an empty value.
     */
    @SerializedName("passenger_lat")
    private double passengerLat;
    @SerializedName("passenger_lng")
    private double passengerLng;
    @SerializedName("passenger_location")
    private String addressPassenger;
    @SerializedName("destination_lat")
    private double destinationLat;
    @SerializedName("destination_lng")
    private double destinationLng;
    @SerializedName("destination_location")
    private String addressDestination;
    @SerializedName("order_id")
    private String orderId;
    private double jarak;
    private long date;
    /**
     * Package-private, yet Lombok still generates getUser and setUser, and Gson fills it from the
     * nested user object.
     */
    ModelCustomer user;
    private String ongkos;
}
