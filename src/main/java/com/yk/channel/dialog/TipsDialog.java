/*
 * Dialog showing a message with a single button that ends the app's process. A message set through
 * setMainBody before the first show replaces the layout's default text. show posts to the
 * main-looper handler from BaseDialog, so it can be called from any thread, and the real show
 * still runs BaseDialog's immersive setup.
 */
package com.yk.channel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yk.gamesdk.base.tools.ResourcesUtil;

public class TipsDialog extends BaseDialog {
    private TextView tv_tips;
    private Button bt_tips;
    private int bt_tips_id;
    private String mainBody;

    public TipsDialog(Context context) {
        super(context);
    }
    public TipsDialog setMainBody(String mainBody){
         this.mainBody=mainBody;
        return this;
    }
    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(),"yk_channel_dialog_tips");
    }

    @Override
    protected void initView() {
        tv_tips = (TextView) findViewById(ResourcesUtil.getIdId(getContext(),"tv_tips"));
        bt_tips_id = ResourcesUtil.getIdId(getContext(), "bt_tips");
        bt_tips = (Button) findViewById(bt_tips_id);
        bt_tips.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // An empty or null body leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mainBody)){
           tv_tips.setText(mainBody);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick records viewId and handles back and close before the button check.
        super.onClick(v);
        if (viewId == bt_tips_id){
            // The button ends the JVM and the process rather than only closing the dialog.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            dismiss();
        }
    }

    @Override public void show() {
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                TipsDialog.super.show();
            }
        });
    }

}
