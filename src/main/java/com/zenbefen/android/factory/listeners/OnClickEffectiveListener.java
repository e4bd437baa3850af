package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** Click listener that drops a tap coming too soon (under 500 ms) after the last accepted one. */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClickEffective(v);
    }

    public abstract void onClickEffective(View v);
}
