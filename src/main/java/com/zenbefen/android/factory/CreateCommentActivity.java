package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.Util;

/**
 * Comment editor: a text field and a submit button. The launch bundle (intent extra "extra")
 * names the content (content_id) and, for a reply (is_reply 1), the comment replied to (fid).
 * Submitting calls createComment(), which the module's subclass implements.
 */
public abstract class CreateCommentActivity extends AppCompatActivity {

    protected Context mContext;
    protected EditText mContent;
    protected View mSubmitLayout;
    protected String content;
    protected String id;
    protected String fid;
    protected int isReply;
    protected String modId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.create_comment_layout);
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra != null) {
            id = extra.getString("content_id");
            isReply = extra.getInt("is_reply", 0);
            fid = extra.getString("fid");
            modId = extra.getString("sign");
        }
        mContent = (EditText) findViewById(R.id.comment_content);
        if (isReply == 1) {
            mContent.setHint(R.string.comment_create_reply_hint);
        }
        mSubmitLayout = findViewById(R.id.comment_submit);
        mSubmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createComment();
            }
        });
        findViewById(R.id.comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /** Sends the text in mContent. */
    protected abstract void createComment();

    /** Hides the keyboard and closes the editor. */
    protected void goBack() {
        Util.hideSoftInput(mContent);
        finish();
    }
}
