package com.yk.gamesdk.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yk.gamesdk.base.tools.StorageUtil;
import com.yk.gamesdk.base.tools.ToastUtil;

/**
 * The player writes feedback and sends it. Nothing names a place to send it to, so the sent text
 * is kept in the file FEEDBACK_FILE through StorageUtil; an empty text is refused.
 */
public class FeedbackActivity extends Activity {
    public static final String FEEDBACK_FILE = "yk_feedback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        EditText input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(5);
        input.setGravity(Gravity.TOP);
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(this);
        send.setText("提交");
        send.setOnClickListener(view -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showShort("请输入反馈内容");
                return;
            }
            StorageUtil.saveData(FEEDBACK_FILE, text);
            ToastUtil.showShort("感谢您的反馈");
            finish();
        });
        layout.addView(send);
        setContentView(layout);
    }
}
