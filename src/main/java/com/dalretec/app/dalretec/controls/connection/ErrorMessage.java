/*
 * Holds the status text of an HTTP 401 response as a shared constant.
 */
package com.dalretec.app.dalretec.controls.connection;

public class ErrorMessage {

    public static final String unauthorized = "401 Unauthorized";

}
