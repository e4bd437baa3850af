/*
 * STAND-IN for the sign-in service (its login screens and member server are not part of this
 * project). goLogin signs in at once as the fixed test user "u1" (token "token-u1"), which the API
 * stand-in accepts, then calls the listener and every registered ILoginListener on the main thread.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {
    private static LoginUtil instance;
    private final List<Object> subscribers = new ArrayList<>();
    private Context context;

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Signs in as the test user, then calls back listener (may be null) and the registered listeners. */
    public void goLogin(String sign, final ILoginListener listener) {
        Variable.SETTING_USER_TOKEN = "token-u1";
        Variable.SETTING_USER_ID = "u1";
        Log.i("LoginUtil", "STAND-IN sign-in for module " + sign + ": signed in as u1");
        final Context ctx = context;
        final List<Object> targets = new ArrayList<>(subscribers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginSuccess(ctx);
                }
                for (Object o : targets) {
                    if (o instanceof ILoginListener && o != listener) {
                        ((ILoginListener) o).onLoginSuccess(ctx);
                    }
                }
            }
        });
    }

    /** Subscribes to sign-in changes (an ILoginListener subscriber is called on sign-in). */
    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
