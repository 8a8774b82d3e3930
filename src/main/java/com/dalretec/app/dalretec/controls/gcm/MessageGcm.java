/*
 * Command values that incoming push messages may carry in their "command" extra.
 */
package com.dalretec.app.dalretec.controls.gcm;

public class MessageGcm {

    public static final String order = "order";
    public static final String cancel = "cancel";
    public static final String finish = "finish";
    public static final String failed = "failed";
}
