/*
 * Full-screen dialog that shows one compliance web page in a WebView. It has a loading spinner, a
 * retry button for load errors, and an SSL prompt that lets the user refuse or proceed. The
 * constructor binds the views and attaches the WebViewClient, show() starts the first load, and
 * the Client callbacks and onClick switch which part is visible. mIsLoadingFail tells
 * onPageFinished whether the load that just ended failed. mSSLErrorHandler keeps a pending SSL
 * decision until an SSL button or dismiss answers it.
 */
package com.yk.oppolibrary.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.oppolibrary.R;

public class ComplianceWebViewDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ConfirmDialogWebView";

    /**
     * Notified from both cancel() and dismiss().
     */
    public static interface IComplianceCallback {
        public void onClose();
    }
    private TextView mCloseTV;
    private TextView mTitleTV;
    private WebView mWebView;
    private IComplianceCallback mComplianceCallback;
    private String mComplianceUrl;
    private Button mRetryBn;
    private RelativeLayout mSSLContainer;
    private TextView mSSLCancelBn;
    private TextView mSSLConfirmBn;
    private ProgressBar mLoadingProgress;
    /**
     * Non-null only while an SSL error prompt is waiting for the user; it is cleared as soon as it
     * is answered.
     */
    private SslErrorHandler mSSLErrorHandler;
    /**
     * Set by either error callback and cleared by loadUrl, so onPageFinished does not swap an
     * error view for the failed page.
     */
    private boolean mIsLoadingFail = false;

    public ComplianceWebViewDialog(Activity context, String complianceUrl, String title, IComplianceCallback callback) {
        // Theme_NoTitleBar gives a window without a title bar, filling the screen.
        super(context, android.R.style.Theme_NoTitleBar);
        this.mComplianceCallback = callback;
        this.mComplianceUrl = complianceUrl;
        // A touch outside cancels the dialog, which reaches the cancel() override and its
        // callback.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_native_compliance);

        mCloseTV = (TextView) this.findViewById(R.id.compliance_web_back_bn);
        mCloseTV.setOnClickListener(this);
        mTitleTV = (TextView) this.findViewById(R.id.compliance_web_title_tv);
        mTitleTV.setText(title);
        mRetryBn = (Button) this.findViewById(R.id.compliance_web_retry);
        mRetryBn.setOnClickListener(this);
        mSSLContainer = (RelativeLayout) this.findViewById(R.id.ssl_tip_rl);
        mSSLCancelBn = (TextView) this.findViewById(R.id.ssl_cancel_tv);
        mSSLCancelBn.setOnClickListener(this);
        mSSLConfirmBn = (TextView) this.findViewById(R.id.ssl_confirm_tv);
        mSSLConfirmBn.setOnClickListener(this);
        mLoadingProgress = (ProgressBar) this.findViewById(R.id.compliance_progress_bar);
        mWebView = (WebView) this.findViewById(R.id.compliance_web_content);
        // Settings are applied before the client is attached and before any load, which waits
        // until show().
        initWebSettings(context);
        mWebView.setWebViewClient(new Client());
    }

    /**
     * With a null context the WebView keeps its default settings.
     */
    private void initWebSettings(Context context) {
        if (context == null) {
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript。

        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //设置数据库路径
        webSettings.setDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        String cacheDirPath = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCacheEnabled(true);
        //设置  Application Caches 缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8388608 bytes is 8 × 1024 × 1024, i.e. 8 MiB.
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        //不保存密码
        webSettings.setAllowFileAccess(false);
        //关闭文件存取，防止代码访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowContentAccess(false);
        //防止代码访问URL
    }


    @Override
    public void show() {
        // The window is shown first, so the spinner that loadUrl reveals is visible during
        // loading.
        super.show();
        loadUrl(mComplianceUrl);
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the four views registered in the constructor decide the action.
        if (v == mCloseTV) {
            dismiss();
        } else if (v == mRetryBn) {
            // Retry hides itself; the next onPageFinished or onReceivedError decides what appears
            // after it.
            mRetryBn.setVisibility(View.INVISIBLE);
            loadUrl(mComplianceUrl);
        } else if (v == mSSLCancelBn) {
            // Refusing answers the handler once and clears it, so dismiss() does not answer it
            // again.
            if (mSSLErrorHandler != null) {
                mSSLErrorHandler.cancel();
                mSSLErrorHandler = null;
            }
            dismiss();
        } else if (v == mSSLConfirmBn) {
            if (mSSLErrorHandler != null) {
                // Proceeding hides the prompt and reloads the URL, with the spinner showing again.
                mSSLErrorHandler.proceed();
                mSSLErrorHandler = null;
            }
            mSSLContainer.setVisibility(View.INVISIBLE);
            loadUrl(mComplianceUrl);
        }
    }

    /**
     * Shows the spinner and hides the WebView until a callback reports the result. The flag is
     * reset after loadUrl starts, but client callbacks are delivered later on the main thread, so
     * the reset still comes before them.
     */
    private void loadUrl(String url) {
        mLoadingProgress.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.loadUrl(url);
        mIsLoadingFail = false;
    }


    @Override
    public void cancel() {
        // The callback fires after the dialog's own cancel handling.
        super.cancel();
        if (mComplianceCallback != null) {
            mComplianceCallback.onClose();
        }
    }

    /**
     * Each page is a dialog of its own, shown once, so its WebView is destroyed here and an SSL
     * error still waiting for an answer is refused.
     */
    @Override
    public void dismiss() {
        // Order: notify the callback, close the window, refuse any pending SSL error, then destroy
        // the WebView once nothing uses it.
        if (mComplianceCallback != null) {
            mComplianceCallback.onClose();
        }
        super.dismiss();
        if (mSSLErrorHandler != null) {
            mSSLErrorHandler.cancel();
            mSSLErrorHandler = null;
        }
        mWebView.destroy();
    }

    class Client extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The WebView still reports a finish after a failed load; returning here keeps the
            // retry button or SSL prompt on screen.
            if (mIsLoadingFail) {
                return;
            }
            mLoadingProgress.setVisibility(View.GONE);
            mRetryBn.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mSSLContainer.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Four-argument error callback; null description or URL are logged as "null".
            LogUtil.e("WebViewClient onReceivedError:errorCode="
                    + errorCode + ",description=" + (description == null ? "null" : description)
                    + ",failingUrl=" + (failingUrl == null ? "null" : failingUrl));
            mLoadingProgress.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            mRetryBn.setVisibility(View.VISIBLE);
            mSSLContainer.setVisibility(View.GONE);
            mIsLoadingFail = true;

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.e(TAG, "WebViewClient onReceivedSslError:error=" + ((error != null) ? error.toString() : "null"));
            // Only shows the prompt. The handler is kept unanswered, so the load stays paused
            // until an SSL button or dismiss decides.
            mSSLContainer.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            mRetryBn.setVisibility(View.GONE);
            mSSLErrorHandler = handler;
            mIsLoadingFail = true;
        }

    }
}
