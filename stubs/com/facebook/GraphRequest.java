/*
 * Stand-in for the Facebook SDK's Graph requests, answered on this device for the local user that
 * the stand-in login signed in (see LoginManager). "me" answers the fields asked for in "fields"
 * (id, name, link, email, currency) from that user's id and the device's locale; other requests
 * (the app's POST of its picture to "me/photos") answer nothing.
 * Like the SDK, executeAsync answers later on the main thread. Without a token the answer is empty.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Currency;
import java.util.Locale;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private final GraphJSONObjectCallback objectCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback,
            GraphJSONObjectCallback objectCallback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
        this.objectCallback = objectCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, callback);
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject,
            Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback, null);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = accessToken == null ? null : answer();
                GraphResponse response = new GraphResponse();
                if (objectCallback != null) {
                    objectCallback.onCompleted(answer, response);
                } else if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject answer() {
        try {
            if (graphPath.equals("me")) {
                return profile();
            }
        } catch (JSONException e) {
            // only the fields profile() puts
        }
        return null;
    }

    private JSONObject profile() throws JSONException {
        String userId = accessToken.userId;
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        for (String field : fields.split(",")) {
            field = field.trim();
            if (field.equals("id")) {
                me.put("id", userId);
            } else if (field.equals("name")) {
                me.put("name", "User " + userId);
            } else if (field.equals("link")) {
                me.put("link", "https://www.facebook.com/app_scoped_user_id/" + userId + "/");
            } else if (field.equals("email")) {
                me.put("email", "user" + userId + "@localhost");
            } else if (field.equals("currency")) {
                me.put("currency", new JSONObject().put("user_currency", localCurrency()));
            }
        }
        return me;
    }

    private static String localCurrency() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            // a locale without a country has no currency: ISO 4217's "no currency"
            return "XXX";
        }
    }
}
