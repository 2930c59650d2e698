/*
 * Small dialog with a text label, used by BaseDialog as its loading overlay. The layout and label
 * are looked up by resource name in onCreate, so setTitle works only after the dialog has first
 * been shown.
 */
package com.yk.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.yk.gamesdk.base.tools.ResourcesUtil;

public class LoadingDialog  extends Dialog {

    private TextView loading_title;

    public LoadingDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context,"yk_channel_ThemeAppDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(),"yk_channel_dialog_loading"));
        loading_title = (TextView) findViewById(ResourcesUtil.getIdId(getContext(),"loading_title"));
    }

    /**
     * Returns this so calls can be chained.
     */
    public LoadingDialog setTitle(String title){
        loading_title.setText(title);
        return this;
    }
}
