/*
 * Records and looks up likes, one FinalDb row per module sign, liked id and user id.
 * saveSupportDate calls getSupportDate first and saves only when no row matches, so repeated likes
 * add no duplicates.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * Likes kept in FinalDb as SupportBean rows: the liked id of a module (sign) by a user id; likes
 * made while signed out carry Variable.ANONYMITY_SETTING_USER_ID.
 */
public class SupportUtil {

    public static ArrayList<SupportBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        // A null user needs "IS NULL", because "user_id = ?" bound to null matches no row in SQL.
        if (userId == null) {
            return new ArrayList<>(fdb.findAllByWhere(SupportBean.class, "sign = ? AND support_id = ? AND user_id IS NULL", sign, id));
        }
        return new ArrayList<>(fdb.findAllByWhere(SupportBean.class, "sign = ? AND support_id = ? AND user_id = ?", sign, id, userId));
    }

    public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fdb, String sign, String id, String anonymousUserId) {
        return getSupportDate(fdb, sign, id, anonymousUserId);
    }

    public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {
        // If a like already exists for this sign, id and user, nothing is written.
        if (getSupportDate(fdb, sign, id, userId).size() > 0) {
            return;
        }
        SupportBean bean = new SupportBean();
        bean.setSign(sign);
        bean.setSupport_id(id);
        bean.setUser_id(userId);
        fdb.save(bean);
    }

    public static void saveUnLoginSupportDate(FinalDb fdb, String sign, String id) {
        saveSupportDate(fdb, sign, id, Variable.ANONYMITY_SETTING_USER_ID);
    }
}
