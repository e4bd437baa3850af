/*
 * Records each opening of an item as a new FinalDb row: save copies its arguments into a fresh
 * BrowseHistory and stamps the current time, so opening the same item twice gives two rows.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/**
 * Browse history in FinalDb: one row per opening of an item, with its time.
 */
public class BrowseHistoryDBUtil {

    /** FinalDb row of one browsed item. */
    public static class BrowseHistory {
        /**
         * Never set by save.
         */
        private int id;
        private String content_id;
        private String item_id;
        private String content_fromid;
        private String img_url;
        private String outlink;
        private String module_id;
        private String title;
        private String publish_time;
        private long browse_time;
    }

    public static void save(FinalDb fdb, String contentId, String id, String contentFromId, String imgUrl, String outlink, String moduleId, String title, String publishTime) {
        BrowseHistory row = new BrowseHistory();
        row.content_id = contentId;
        row.item_id = id;
        row.content_fromid = contentFromId;
        row.img_url = imgUrl;
        row.outlink = outlink;
        row.module_id = moduleId;
        row.title = title;
        row.publish_time = publishTime;
        // Epoch milliseconds at the moment of saving, unlike publish_time, which is stored as the
        // caller's string.
        row.browse_time = System.currentTimeMillis();
        fdb.save(row);
    }
}
