package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.ModuleData;

/**
 * Helpers of the gov-account module.
 */
public class ModGovUtil {

    /**
     * The main colour the gov lists use for accent texts, such as the account name of a row.
     */
    public static int getMainColor() {
        return ModuleData.getMainColor();
    }

    /**
     * Opens the comment editor of the module (isFromMessage) or its comment list. The bundle (content_id,
     * and is_reply/fid for a reply) travels in the intent extra "extra" together with the sign.
     */
    public static void goToComment(Context context, String sign, boolean isFromMessage, Bundle bundle) {
        Go2Util.startDetailActivity(context, sign, isFromMessage ? "ModGovEnterpriseStyle1CreateComment" : "ModGovEnterpriseStyle1CommentList", null, bundle);
    }
}
