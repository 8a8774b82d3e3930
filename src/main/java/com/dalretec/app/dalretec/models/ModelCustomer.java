/*
 * Customer record of name, phone, photo and ongkos strings, with Lombok-generated accessors,
 * equality and toString.
 */
package com.dalretec.app.dalretec.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@Data
@ToString
public class ModelCustomer {
    private String
            name,
            phone,
            photo,
            ongkos;
}
