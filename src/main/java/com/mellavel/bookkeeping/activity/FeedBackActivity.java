/*
 * Takes feedback text and hands it to a mail app through an ACTION_SENDTO mailto intent, with a
 * fixed subject and the text as the body. Blank input stops with a toast. The thank-you toast and
 * finish run as soon as the chooser starts, whether or not a mail is then sent.
 */
package com.mellavel.bookkeeping.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellavel.bookkeeping.R;
import com.welsalia.common.base.BaseActivity;
import com.welsalia.common.util.ToastUtil;

/**
 * Sends the feedback text by mail to the contact address that MineFragment copies. The chooser
 * keeps a device without a mail app from crashing.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText etFeedBack;
    private TextView tvFeedBackSubmit;

    @Override
    protected int setLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void setView() {
        etFeedBack = fvbi(R.id.et_feed_back);
        tvFeedBackSubmit = fvbi(R.id.tv_feed_back_submit);
    }

    @Override
    protected void setData() {
        setTitle("意见反馈");
    }

    @Override
    protected void setClick() {
        setBack();
        tvFeedBackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etFeedBack.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (content.isEmpty()) {
                    ToastUtil.showShortToast(FeedBackActivity.this, "内容不能为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(intent, "意见反馈"));
                ToastUtil.showShortToast(FeedBackActivity.this, "感谢您的反馈");
                finish();
            }
        });
    }
}
