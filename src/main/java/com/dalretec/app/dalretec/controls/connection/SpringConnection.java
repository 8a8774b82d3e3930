/*
 * Wraps Spring's RestTemplate so each call builds a fresh client, sends an optional body with the
 * given headers, and returns the response body converted into the caller's class. httpHeaders
 * supplies the headers the tasks pass in, adding platform, app version and the stored session
 * token. A RestClientException does not propagate: the method returns null and, when a listener is
 * set, hands the message to it as a BaseModelResponse. The listener is held per instance, so
 * setOnHandlerError must be called on the same instance before spring for errors to be reported.
 */
package com.dalretec.app.dalretec.controls.connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.utils.HandleError;
import com.dalretec.app.dalretec.models.BaseModelResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class SpringConnection<T> {

    private HandleError listener;
    private SessionLogin sessionLogin;

    public void setOnHandlerError(HandleError listener){
        this.listener = listener;
    }

    public T spring(T model, HttpHeaders headers, String url, HttpMethod method, Class<T> classT, Object mapRequest) {

        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        // Both timeouts are in milliseconds, so a connect or a read waits at most 60 seconds
        // before failing with a RestClientException.
        requestFactory.setConnectTimeout(60000);
        requestFactory.setReadTimeout(60000);
        RestTemplate restTemplate = new RestTemplate(requestFactory);

        T hasil = null;
        try {
            HttpEntity<?> entity;

            // The model wins over mapRequest when both are given; with neither, only headers are
            // sent, as for a GET.
            if (model != null){
                entity = new HttpEntity<>(model, headers);
            }else if (mapRequest != null){
                entity = new HttpEntity<>(mapRequest, headers);
            }else {
                entity = new HttpEntity<>(headers);
            }

            // Added on every call because the RestTemplate is built new on every call.
            restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

            ResponseEntity<T> responseEntity = restTemplate.exchange(url, method, entity, classT);
            hasil = responseEntity.getBody();
        } catch (RestClientException e) {

            if (listener != null) {
                Log.d("crot", "errorr" + e.getMessage());
                BaseModelResponse errorResponse = new BaseModelResponse<>();
                errorResponse.setMessage(e.getMessage());
                listener.handleError(errorResponse);
            }
            e.printStackTrace();
        }
        return hasil;
    }

    public HttpHeaders httpHeaders(Context context, MediaType mediaType){
        String version = null;
        String platform = "android";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {

            version = packageInfo.versionName;
        }
        HttpHeaders headers = new HttpHeaders();
        sessionLogin = new SessionLogin(context);
        if (mediaType != null){
            headers.setContentType(mediaType);
        }
        headers.set("Platform", platform);
        headers.set("App-Version", version);
        // The token header is left out entirely when no session token is stored.
        if (sessionLogin.getToken()!=null) headers.set("Access-Token",sessionLogin.getToken());
        return headers;
    }

    private Class<T> classObject() {
        Class<T> realObject = null;
        // Only a subclass that declares a concrete type argument has a parameterized superclass; a
        // plain SpringConnection instance gets null back.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            realObject = (Class<T>)((ParameterizedType)type).getActualTypeArguments()[0];
        }
        return realObject;

    }

    public HttpEntity<Resource> uploadResource(Uri uri, MediaType mediaType){
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(mediaType);
        // Only the URI's path is used, so the URI must point to a local file.
        return new HttpEntity<Resource>(new FileSystemResource(uri.getPath()), headers);

    }
}
