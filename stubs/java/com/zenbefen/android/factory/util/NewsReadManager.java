/*
 * STAND-IN for the read-aloud service (a text-to-speech engine with a downloadable speech file).
 * The speech file is a local file that the download dialog's button writes; reading an article only
 * remembers its id, logs it and tells the screens to refresh their listen icons.
 */
package com.zenbefen.android.factory.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.library.EventUtil;

import java.io.File;
import java.io.FileOutputStream;

public class NewsReadManager {

    private static Context appContext;
    private static String readId;

    public static void initReadNewsService(Context context, String sign, int readNewsStyle) {
        appContext = context.getApplicationContext();
        Log.i("NewsReadManager", "read service for " + sign + ", style " + readNewsStyle);
    }

    public static boolean isExitsSpeechFile() {
        return appContext != null && speechFile().exists();
    }

    public static boolean isReadEqualId(String id) {
        return id != null && id.equals(readId);
    }

    public static void initDataByIdView(String sign, String id, String columnId) {
        readId = id;
        Log.i("NewsReadManager", "reading " + sign + " " + id + " of column " + columnId);
        EventUtil.getInstance().post("readNewsService", "readNews_refresh_icon", id);
    }

    public static void initDownLoadSpeechDialog(FragmentManager fm) {
        new SpeechDownloadDialog().show(fm, "speech_download");
    }

    private static File speechFile() {
        return new File(appContext.getFilesDir(), "speech/speech.dat");
    }

    /** Asks to download the speech file; the download writes the local file. */
    public static class SpeechDownloadDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.read_news_download_title)
                    .setMessage(R.string.read_news_download_message)
                    .setPositiveButton(R.string.read_news_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = speechFile();
                            file.getParentFile().mkdirs();
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                out.write(1);
                            } catch (Exception e) {
                                Log.e("NewsReadManager", "speech file not written", e);
                            }
                        }
                    })
                    .setNegativeButton(R.string.read_news_cancel, null)
                    .create();
        }
    }
}
