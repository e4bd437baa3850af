package com.zenbefen.android.factory.util;

/**
 * Taps on a detail screen's bottom bar.
 */
public interface MixBottomLayoutListener {
    void onShareAction();

    void onDownloadPicAction();

    void onDanmuAction(boolean isOpenDanmu);

    void onFaverAction();

    void onCommentAction();

    void goCommentList();
}
