/*
 * Stand-in for the Facebook SDK's login. A login succeeds for the local user of this device: its
 * id is made from the device id and the app, and its token becomes the current token. Like the
 * SDK, the outcome reaches the registered callback later on the main thread. cancelNextLogin()
 * makes the next login report a cancel, as when the user closes the login screen; the app itself
 * never calls it.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private boolean cancelNext;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void cancelNextLogin() {
        cancelNext = true;
    }

    public void logInWithPublishPermissions(Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final boolean cancel = cancelNext;
        cancelNext = false;
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (device == null ? "" : device) + "/" + activity.getPackageName();
        final String userId = Long.toString(
                UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (cancel) {
                    target.onCancel();
                    return;
                }
                AccessToken token = new AccessToken(userId);
                AccessToken.setCurrentAccessToken(token);
                target.onSuccess(new LoginResult(token));
            }
        });
    }
}
