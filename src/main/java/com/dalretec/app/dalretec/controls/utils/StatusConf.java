/*
 * Status strings confirm, arrive, start and oper, held in mutable static fields.
 */
package com.dalretec.app.dalretec.controls.utils;

public class StatusConf {
    public static String
            confirm = "confirm",
            arrive = "arrive",
            start = "start",
            oper = "oper";
}
