/*
 * Three string fields with Lombok-generated accessors, added to the shared response base.
 */
package com.dalretec.app.dalretec.models;

import lombok.Data;

@Data
public class ModelWallet extends BaseModelResponse<ModelWallet> {

    private String grand;
    private String kredit;
    private String saldo;

}
