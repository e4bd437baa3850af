/*
 * STAND-IN for the sign-in service (its login screens and member server are not part of this
 * project). goLogin starts the stand-in sign-in screen, LoginActivity, which signs in at once as the
 * fixed test user "u1" (token "token-u1"), which the API stand-in accepts, then calls the listener
 * and every registered ILoginListener.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {
    private static LoginUtil instance;
    private final List<Object> subscribers = new ArrayList<>();
    private Context context;
    private ILoginListener pending;

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Opens the sign-in screen; once signed in, listener (may be null) and the registered listeners are called. */
    public void goLogin(String sign, ILoginListener listener) {
        pending = listener;
        Intent intent = new Intent(context, LoginActivity.class).putExtra("sign", sign);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** LoginActivity's sign-in: the test user, then the call-backs. */
    void signIn(String sign) {
        Variable.SETTING_USER_TOKEN = "token-u1";
        Variable.SETTING_USER_ID = "u1";
        Log.i("LoginUtil", "STAND-IN sign-in for module " + sign + ": signed in as u1");
        ILoginListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
        for (Object o : new ArrayList<>(subscribers)) {
            if (o instanceof ILoginListener && o != listener) {
                ((ILoginListener) o).onLoginSuccess(context);
            }
        }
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
