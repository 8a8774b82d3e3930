package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The login request (username, password) and, under data, the logged-in driver.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ModelLogin extends BaseModelResponse<ModelLogin> {
    private String username, password;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("driver_id")
    private String driverId;
    private String name, hp, picture, share;
}
