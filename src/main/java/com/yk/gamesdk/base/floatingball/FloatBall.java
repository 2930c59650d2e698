package com.yk.gamesdk.base.floatingball;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yk.gamesdk.base.tools.MiitHelper.PixUtils;

/**
 * The game-center ball: an image at the left edge of the given layer. A tap runs the click
 * listener. Left untouched for STEP_ASIDE_DELAY_MS, it steps aside, half past the edge and faded;
 * startTimerCount brings it back and starts that wait again.
 */
public class FloatBall {
    public static final long STEP_ASIDE_DELAY_MS = 3000;

    private final ImageView ballView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stepAside = this::stepAside;

    private FloatBall(Builder builder) {
        ballView = new ImageView(builder.activity);
        ballView.setImageResource(builder.res);
        int size = PixUtils.dp2px(48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.topMargin = PixUtils.getScreenHeight() / 3;
        builder.layer.addView(ballView, params);
        ballView.setOnClickListener(view -> {
            startTimerCount();
            if (builder.onClickListener != null) {
                builder.onClickListener.onClick(view);
            }
        });
        startTimerCount();
    }

    public void startTimerCount() {
        handler.removeCallbacks(stepAside);
        ballView.setAlpha(1f);
        ballView.setTranslationX(0);
        handler.postDelayed(stepAside, STEP_ASIDE_DELAY_MS);
    }

    private void stepAside() {
        ballView.setAlpha(0.5f);
        ballView.setTranslationX(-ballView.getLayoutParams().width / 2f);
    }

    public static class Builder {
        private final Activity activity;
        private final FrameLayout layer;
        private int res;
        private View.OnClickListener onClickListener;

        public Builder(Activity activity, FrameLayout layer) {
            this.activity = activity;
            this.layer = layer;
        }

        public Builder setRes(int res) {
            this.res = res;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public FloatBall build() {
            return new FloatBall(this);
        }
    }
}
