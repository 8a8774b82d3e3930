/*
 * Wallet history response: data is an array of entries, and each entry holds bid, status and a
 * numeric createdate.
 */
package com.dalretec.app.dalretec.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ModelHistoryWallet extends BaseModelResponse <ModelHistoryWallet[]>{
    private String bid, status;
    /**
     * Parsed as a long, so a non-numeric createdate value makes Gson parsing fail.
     */
    @SerializedName("createdate")
    private long createDate;
}
