/*
 * Generic JSON response envelope for Gson: a status flag, a message, a typed payload and an iklan
 * string; Lombok generates the accessors.
 */
package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseModelResponse <T> implements Serializable{
    /**
     * Read from the status_code key and stays false when the key is absent.
     */
    @SerializedName("status_code")
    private Boolean statusCode = false;
    private String message;
    private T data;
    private String iklan;
}
