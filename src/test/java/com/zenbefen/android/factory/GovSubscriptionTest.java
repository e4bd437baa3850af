/*
 * Walks the subscription tab from signed out to signed in. It taps "登录" on the sign-in prompt,
 * signs in while the activity is paused, then resumes it and waits for the followed accounts'
 * contents. It then opens the followed-accounts screen and taps an account, checking which
 * activity each intent targets and the id passed on. Robolectric does not launch a started intent,
 * so the followed-accounts activity is built by hand from the intent that was captured.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** "订阅": sign-in prompt, the subscribed contents and the followed accounts. */
public class GovSubscriptionTest extends GovBaseTest {

    @Test
    public void signInThenSubscriptionsAndFollowedAccounts() {
        // The controller is kept so the test can pause and resume the activity around the sign-in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View main = root(controller.get());
        all(main, ClipPagerTitleView.class).get(2).performClick();
        TestSupport.idle();

        waitText(main, "登录后查看订阅的内容");
        text(main, "登录").performClick();
        // Pausing before the sign-in and resuming afterwards plays out the return from the sign-in
        // screen, where the page reloads.
        controller.pause();
        TestSupport.signIn();
        assertFalse(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN));
        // Back from the sign-in screen: the page shows the contents of the followed accounts 1 and 3.
        controller.resume();
        waitText(main, "市政务服务中心延长周末办理时间");
        waitText(main, "集团发布年度报告");

        row(text(main, "我订阅的政企号")).performClick();
        Intent intent = nextStarted();
        assertEquals(ModGovEnterpriseStyle1MyGovActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the activity from the captured intent, because Robolectric only records started
        // activities.
        View myGov = root(open(ModGovEnterpriseStyle1MyGovActivity.class, intent));
        waitText(myGov, "市政务服务中心");
        // Tapping the row of the account "城市科技集团" opens its account page, which gets the id "3".
        row(waitText(myGov, "城市科技集团")).performClick();
        intent = nextStarted();
        assertEquals(ModGovEnterpriseStyle1ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getBundleExtra("extra").getString("id"));
    }
}
