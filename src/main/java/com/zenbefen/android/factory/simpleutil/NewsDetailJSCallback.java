/*
 * Lists the methods the detail page's script calls through the "news" JavaScript interface. All of
 * them except openApp return nothing, and every argument arrives as a String.
 */
package com.zenbefen.android.factory.simpleutil;

/**
 * What the detail page's script calls on the "news" JavaScript interface.
 */
public interface NewsDetailJSCallback {
    void setFontSize(String json);

    void goPraise();

    void digg(String id);

    void goToLink(String id);

    void goToShare(String platName);

    void getNewsDetailCDSPAd();

    void goToMoreNews();

    void goToCommentList();

    void openImageUrls(String id);

    void openImageUrl(String position);

    void readNewsContent(String position);

    void openVideoUrl(String id);

    void openAudioUrl(String id);

    /**
     * The only method with a result, a boolean that goes back to the script.
     */
    boolean openApp(String packageName, String entryActivity, String param);
}
