package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ScoreBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the answer to creating a comment: an array (or one object) of {state, copywriting_credit}.
 */
public class CommentJsonUtil {

    /** One ScoreBean per element; an element that is not an object gives null. */
    public static ArrayList<ScoreBean> getScore(String json) {
        ArrayList<ScoreBean> list = new ArrayList<>();
        try {
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                ScoreBean bean = null;
                if (obj != null) {
                    bean = new ScoreBean();
                    bean.setState(obj.optString("state"));
                    bean.setCopywriting_credit(obj.optString("copywriting_credit"));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
