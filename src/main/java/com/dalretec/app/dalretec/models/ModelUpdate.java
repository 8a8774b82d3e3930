/*
 * Holds fields that Gson maps to JSON keys through SerializedName, where a field without the
 * annotation such as password uses its own name as key, with Lombok generating the accessors.
 */
package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ModelUpdate extends BaseModelResponse<ModelUpdate>{

    @SerializedName("harga_order_minimal")
    private String minimum;

    @SerializedName("km_order_max")
    private String kmOrder;

    @SerializedName("harga_per_km_jam")
    private String kmJam;

    private String password;

    @SerializedName("password_new")
    private String passwordNew;

}
