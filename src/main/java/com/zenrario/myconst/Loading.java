/*
 * Drives the splash screen: Init fades the root layout in and shows the splash image and the snow
 * view, a touch on the image posts the SDK login request to the activity, and Hide fades the image
 * out and then hides both views. The instance, the activity and both views sit in static fields,
 * so InitLoading must run before Hide uses them.
 */
package com.zenrario.myconst;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrario.mengdao.beijinghaoyou.wxapi.R;

public class Loading
{
    public static Loading _loading = null;
    public static MainActivity _mainActivity = null;
    public static ImageView _imageView = null;
    public static SnowView _snow = null;

    /**
     * Created on the constructing thread, so posted work runs on that thread's looper.
     */
    private Handler mHandler = new Handler();

    public Loading(MainActivity mainActivity)
    {
        _loading = this;
        _mainActivity = mainActivity;
    }

    public void Init()
    {
        final RelativeLayout layoutSplash = _mainActivity.findViewById(R.id.MyLayout);

        AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
        fadeIn.setDuration(500);
        layoutSplash.startAnimation(fadeIn);

        InitLoading();
    }

    public void InitLoading()
    {
        _imageView = _mainActivity.findViewById(R.id.imageView);
        _imageView.setVisibility(View.VISIBLE);
        _imageView.setAlpha(1.0f);

        _snow = _mainActivity.findViewById(R.id.snow);
        _snow.setVisibility(View.VISIBLE);
        _snow.setAlpha(1.0f);

        // The listener runs for every motion event of a touch, so one press can post several login
        // calls; returning false leaves the event unconsumed.
        _imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        _mainActivity.SDKLogin();
                    }
                });

                return false;
            }
        });
    }

    public void Hide()
    {
        // The fade stops at 0.1 rather than 0, so the end callback sets both views invisible; the
        // snow view is not animated and simply disappears at the end.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.1f);
        fadeOut.setDuration(500);
        _imageView.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation inputAnimation)
            {

            }

            @Override
            public void onAnimationEnd(Animation inputAnimation)
            {
                _imageView.setVisibility(View.INVISIBLE);
                _snow.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation inputAnimation)
            {

            }
        });
    }
}
