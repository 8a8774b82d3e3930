/*
 * Collects the backend endpoint addresses as string constants, all built from one base address.
 * The base is read from the backend.url system property once, when the class loads, so the
 * property must be set before any constant here is first used.
 */
package com.dalretec.app.dalretec.controls.connection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URL {

    /**
     * The system property backend.url points the app at another backend, such as the stand-in.
     */
    private static final String BASE_URL = System.getProperty("backend.url", "http://api.service.example/api/");

    /**
     * Percent-encodes text in form style with UTF-8, so "a b&c" becomes "a+b%26c"; returns null
     * only if the encoding is not supported.
     */
    private String urlEncoder(String inputText){
        String result = null;
        try {
           result = URLEncoder.encode(inputText , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each path keeps its colon-separated segments exactly as written, since they are appended to
     * the base without encoding.
     */
    public static final String urlLogin = BASE_URL +"login/driver:true";
    public static final String dataDriver = BASE_URL +"driver/type:profile";
    public static final String updateStatus = BASE_URL +"driver/type:upstatus";
    public static final String registerPush = BASE_URL +"sendGCMID/gcmid:true";
    public static final String updatePosition = BASE_URL +"driver/type:position";
    public static final String activeOrder = BASE_URL +"data/type:after-login/driver:true";
    public static final String update = BASE_URL +"driver/type:data/status:update";
    public static final String total = BASE_URL +"driver/type:mywallet/cat:all";
    public static final String history = BASE_URL +"driver/type:mywallet/cat:history";
    public static final String reqTransfer = BASE_URL +"driver/type:req-transfer";
    public static final String rejectOrder = BASE_URL +"driver/type:cancelorderdriver";
    public static final String term = BASE_URL +"assets/term-of-use.html";
    public static final String about = BASE_URL +"assets/about-us.html";
    public static final String logout = BASE_URL +"logout/data:true";

}
