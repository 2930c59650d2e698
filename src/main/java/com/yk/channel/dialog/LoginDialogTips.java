/*
 * Shows a web page described by a LoginDialogBean during login. show(bean) stores the bean, then
 * either shows the dialog at once or posts this Runnable on the SDK main handler so that run shows
 * it later. initData loads the bean's URL when the dialog is first created, so the bean must be
 * set before that. A back press is ignored when the bean's back value is 0.
 */
package com.yk.channel.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.yk.channel.SDKManager;
import com.yk.channel.bean.LoginDialogBean;
import com.yk.gamesdk.base.tools.ResourcesUtil;

/**
 * 登录时弹框提示
 */
public class LoginDialogTips extends BaseDialog implements Runnable {

    public WebView xh_wb;
    public LoginDialogBean loginDialogBean;

    public LoginDialogTips(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(),"yk_channel_dialog_logintips");
    }

    @Override
    protected void initView() {
        xh_wb = (WebView) findViewById(ResourcesUtil.getIdId(getContext(),"yk_wb"));
    }

    @Override
    protected void initData() {
        xh_wb.loadUrl(loginDialogBean.dataX.url);
    }

    public void show(LoginDialogBean loginDialogBean) {
        // A null bean or a state of 0 means no dialog is shown.
        if (loginDialogBean==null){
            return;
        }
        if (loginDialogBean.dataX.state==0){
            return;
        }
        this.loginDialogBean = loginDialogBean;
        // For example, an interval of 0 shows the dialog at once, and 5 waits 5*60*1000 = 300000
        // ms. A negative interval shows nothing.
        if (loginDialogBean.dataX.interval==0){
            super.show();
        }else if (loginDialogBean.dataX.interval>0){
            SDKManager.getInstance().getMainHandler().postDelayed(this,loginDialogBean.dataX.interval*60*1000);
        }
    }

    @Override
    public void run() {
        // Calls BaseDialog.show, which keeps the immersive setup.
        super.show();
    }

    @Override
    public void onBackPressed() {
        if (loginDialogBean!=null){
            if (loginDialogBean.dataX.back==0){
                return;
            }
        }
        super.onBackPressed();
    }

}
