package com.bridator.vegidelivery.util;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP calls for YourAsyncTask and BaseUrlTask (run off the main thread).
 * Each params/images entry is a map with the keys "name" and "value". Both methods return
 * the response body text, also for error statuses (the server answers them with a JSON message),
 * or null when no answer could be had. The last argument (flag) is not used.
 */
public class RemoteRequestResponseNew {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final String DEFAULT_IMAGE_TYPE = "image/jpeg";

    /**
     * GET with the params URL-encoded in the query string.
     */
    public String doGetAndExecute(String url, List<? extends Map<String, String>> params, String token, String flag) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map<String, String> param : params) {
                urlBuilder.addQueryParameter(param.get("name"), paramValue(param));
            }
        }
        return execute(new Request.Builder().url(urlBuilder.build()).get(), token);
    }

    /**
     * POST of the params: form-urlencoded, or multipart/form-data when there are images, each
     * image being the file at its "value" path sent in the field named by "name".
     */
    public String doPostAndExecute(String url, List<? extends Map<String, String>> params,
                                   ArrayList<HashMap<String, String>> images, String token, String flag) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        RequestBody body;
        if (images == null || images.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map<String, String> param : params) {
                    form.add(param.get("name"), paramValue(param));
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map<String, String> param : params) {
                    multipart.addFormDataPart(param.get("name"), paramValue(param));
                }
            }
            for (HashMap<String, String> image : images) {
                File file = new File(paramValue(image));
                multipart.addFormDataPart(image.get("name"), file.getName(), RequestBody.create(mediaTypeOf(file), file));
            }
            body = multipart.build();
        }
        return execute(new Request.Builder().url(httpUrl).post(body), token);
    }

    /**
     * Sends the request (with the "token" header when there is a token) and returns the body text,
     * or null on a network failure.
     */
    private String execute(Request.Builder request, String token) {
        if (token != null && !token.isEmpty()) {
            request.header("token", token);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            return responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String paramValue(Map<String, String> entry) {
        String value = entry.get("value");
        return value == null ? "" : value;
    }

    private static MediaType mediaTypeOf(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? MediaType.parse(DEFAULT_IMAGE_TYPE) : mediaType;
    }
}
