/*
 * Abstract base for the SDK's full-screen dialogs, which can't be cancelled by back-outside taps.
 * onCreate inflates the layout from getLayoutId, finds the optional shared header views (back,
 * close, logo, title) by resource name and wires back and close to onClick. It then calls initView
 * before initData. Opening and closing go through DialogStack with the game activity, and back and
 * close both end in dismisDialog. It also provides a loading overlay, toast-based input checks,
 * and a 60-second countdown for a get-code button driven by a Timer and a Handler, which dismiss
 * stops.
 */
package com.yk.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yk.channel.SDKManager;
import com.yk.channel.tools.CommonUtils;
import com.yk.channel.tools.DialogStack;
import com.yk.gamesdk.base.tools.ResourcesUtil;
import com.yk.gamesdk.base.tools.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseDialog extends Dialog implements View.OnClickListener ,Handler.Callback{
    /**
     * Created in onCreate, so showLoading and dismissLoading must not be called before the dialog
     * has been created.
     */
    private LoadingDialog loadingDialog;
    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    private ImageView action_back;
    private int action_back_id,iv_head_logo_id;
    private TextView tv_title;
    private LinearLayout ll_main_base;
    private ImageView iv_head_logo;
    private ImageView xh_close;
    private int xh_close_id;

    private int tv_title_id;
    /**
     * Set by onClick to the id of the last clicked view, so a subclass that calls super.onClick
     * can compare it with its own ids, as TipsDialog does.
     */
    public int viewId;

    private Object data;  //数据

    public BaseDialog(Context context) {

        super(context, ResourcesUtil.getStyleId(context,"yk_channel_ThemeAppDialog"));
        // Assigned only in this constructor; the themeResId constructor leaves it null, and
        // TipsDialog.show posts through it.
        baseHandler = new Handler(Looper.getMainLooper());

    }
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public Object getData(){
        return data;
    }
    public BaseDialog setData(Object obj){
        this.data = obj;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No window animation, and back presses or outside taps never cancel the dialog.
        getWindow().setWindowAnimations(0);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ll_main_base = (LinearLayout) findViewById(ResourcesUtil.getIdId(getContext(),"ll_main_base"));
        action_back_id = ResourcesUtil.getIdId(getContext(),"action_back");
        iv_head_logo_id = ResourcesUtil.getIdId(getContext(),"iv_head_logo");
        tv_title_id = ResourcesUtil.getIdId(getContext(),"tv_title");
        xh_close_id = ResourcesUtil.getIdId(getContext(),"yk_close");
        // Header views are optional; click listeners are attached only when the layout contains
        // them.
        xh_close = (ImageView) findViewById(xh_close_id);
        if(xh_close!=null){
            xh_close.setOnClickListener(this);
        }
        action_back = (ImageView) findViewById(action_back_id);
        if(action_back!=null){
            action_back.setOnClickListener(this);
        }
        iv_head_logo = (ImageView) findViewById(iv_head_logo_id);
        tv_title = (TextView) findViewById(tv_title_id);
        loadingDialog = new LoadingDialog(getContext());
        // Views are found first so that initData can fill them.
        initView();
        initData();
    }

    /**
     * A null or empty title hides the text and shows the logo instead; the layout must contain
     * both views.
     */
    public void setTitle(String title){
        if (TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
            iv_head_logo.setVisibility(View.VISIBLE);
        }else{
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            iv_head_logo.setVisibility(View.GONE);
        }
    }

    public void setTitleColor(int color) {
        if (tv_title!=null){
            tv_title.setTextColor(color);
        }
    }

    public void setHeadBackground(int value){
        ll_main_base.setBackgroundResource(value);
    }

    public void goneBack(){
        action_back.setVisibility(View.GONE);
    }

    public void goneHead(){
        findViewById(ResourcesUtil.getIdId(getContext(),"layout_title")).setVisibility(View.GONE);
    }
    public void setCloseVisibility(boolean show){
        xh_close.setVisibility(show?View.VISIBLE:View.GONE);
    }


    /**
     * Any visible overlay is dismissed and shown again. The title is set after show because
     * LoadingDialog finds its label in onCreate, which runs on the first show.
     */
    public void showLoading(String title) {
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog.show();
        loadingDialog.setTitle(title);
    }
    public void showLoading() {
        showLoading("");
    }
    public void dismissLoading() {
        loadingDialog.dismiss();
    }
    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * The window stays unfocusable while it is shown and the immersive flags are applied, then
     * becomes focusable again so input works. This keeps the dialog from bringing back the system
     * bars.
     */
    @Override public void show() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Hides the status and navigation bars in sticky immersive mode; below API 19 the view is left
     * unchanged.
     */
    public void fullScreenImmersive(View view) {
        // Sticky immersive mode needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    public void showShort(String msg) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The id is stored before the checks so subclasses can use it after calling super.
        viewId = v.getId();
        if(viewId==action_back_id){
            dismisDialog();
        }else if(viewId==xh_close_id){
            dismisDialog();
        }
    }
    /**
     * Shows the message, then sets it to INVISIBLE after 2000 ms so the layout keeps its space.
     * Without an SDK main handler the message stays visible.
     */
    public void showErrorMessage(final TextView textView, String errorMessage){
        Handler mainHandler = SDKManager.getInstance().getMainHandler();
        textView.setVisibility(View.VISIBLE);
        textView.setText(errorMessage);
        if (mainHandler!=null){
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.setVisibility(View.INVISIBLE);
                }
            },2000);
        }
    }

    public void refreshData(){

    }

    /**
     * Registers this dialog on DialogStack only when a game activity exists; otherwise nothing is
     * shown. Returns this for chaining.
     */
    public BaseDialog showDialog() {
         if (SDKManager.getInstance().getGameActivity()!=null){
        DialogStack.addDialog(SDKManager.getInstance().getGameActivity(),this);
         }
        return this;
    }
    public void dismisDialog() {
        // Closing goes through the stack, which brings back the earlier dialog rather than only
        // dismissing this one.
        DialogStack.showPrevious(SDKManager.getInstance().getGameActivity());
    }

    public void networkConnectionFailed() {
        ToastUtil.showShort(getString(ResourcesUtil.getStringId(getContext(),"yk_network_connection_failed")));
    }

    //----------------------------------------- regUi Check----------------------------------------
    public boolean  checkAccount(String account) {
        Pair<Boolean, String> pair = CommonUtils.validUserName_Login(account);
        if (!pair.first) {
            showShort(pair.second);
        }
        return pair.first;
    }
    public boolean  checkPassword(String passWord) {
        Pair<Boolean, String> pair = CommonUtils.validPassWord(passWord);
        if (!pair.first) {
            showShort(pair.second);
        }
        return pair.first;
    }
    public boolean  checkPhone(String phone) {
        boolean isPhone = CommonUtils.isMobileNo(phone);
        if (!isPhone) {
            showShort("手机号码格式有误");
        }
        return isPhone;
    }
    /**
     * Only rejects a null or empty code; length and format are not checked.
     */
    public boolean  checkCode(String code) {
        boolean isEmpty = TextUtils.isEmpty(code);
        if (isEmpty) {
            showShort("验证码输入有误！");
            return false;
        }
        return true;
    }
    public boolean  checkName(String name) {
        Pair<Boolean, String> pair = CommonUtils.validRealname(name);
        if (!pair.first) {
            showShort(pair.second);
        }
        return pair.first;
    }
    public boolean  checkId(String id) {
        Pair<Boolean, String> pair = CommonUtils.validId(id);
        if (!pair.first) {
            showShort(pair.second);
        }
        return pair.first;
    }

    private TextView btnGetCode;
    private Timer timer;
    private Handler handler;
    private boolean  isStarGetCode = false;
    /**
     * Text restored on the button when the countdown ends, replaced by any non-empty text passed
     * to refreshCodeText.
     */
    private String codeText = "重新获取";
    private int count = 60;
    /**
     * Disables the button and starts a timer that ticks at once and then every 1000 ms on a
     * background thread. Each tick sends the button's id to a Handler on the calling thread, so
     * this must run on a thread with a Looper.
     */
    public void refreshCodeText(TextView codeView , String text) {
        btnGetCode = codeView;
        isStarGetCode = true;
        timer= new Timer();
        handler = new Handler(this);
        btnGetCode.setEnabled(false);
        if (!TextUtils.isEmpty(text)){
            codeText = text;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(btnGetCode.getId());
            }
        },0,1000);
    }

    public boolean checkCheckBox(CheckBox checkBox) {
        if (checkBox.isChecked()){
            return true;
        }
        ToastUtil.showShort("请同意协议");
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages tagged with the button's id count down. The first tick gives "59s"; the
        // sixtieth brings count to 0, which re-enables the button, cancels the timer, resets count
        // to 60 and restores codeText.
        if (msg.what == btnGetCode.getId()){
            count--;
            if (count == 0){
                btnGetCode.setEnabled(true);
                count = 60;
                timer.cancel();
                btnGetCode.setText(codeText);
            }else{
                btnGetCode.setText(count + "s");
            }
        }
        return false;
    }

    public Handler baseHandler;

    @Override
    public void dismiss() {
        // The timer and handler exist only after refreshCodeText. A countdown cut short gives the
        // button back, so a new code can be asked for when the dialog shows again.
        if (isStarGetCode){
            timer.cancel();
            handler.removeMessages(btnGetCode.getId());
            count = 60;
            btnGetCode.setEnabled(true);
            btnGetCode.setText(codeText);
        }
        super.dismiss();
    }

    /**
     * Returns the opposite of checked so the caller can store the toggled state. For example, true
     * sets the bg_2 drawable and returns false.
     */
    public boolean setCheckBoxButtonDrawable(boolean checked,CheckBox checkBox) {
         if (checked){
             checkBox.setButtonDrawable(ResourcesUtil.getDrawableId(getContext(),"yk_sdk_checkbox_shape_bg_2"));
             return false;
         }else{
             checkBox.setButtonDrawable(ResourcesUtil.getDrawableId(getContext(),"yk_sdk_checkbox_shape_bg_1"));
             return true;
         }
    }

}
