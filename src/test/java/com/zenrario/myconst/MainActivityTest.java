package com.zenrario.myconst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrario.mengdao.beijinghaoyou.wxapi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private ActivityController<MainActivity> _controller;
    private MainActivity _activity;
    private WebView _webView;
    private MyWebView _javaApi;

    @Before
    public void SetUp()
    {
        _controller = Robolectric.buildActivity(MainActivity.class).setup();
        _activity = _controller.get();
        _webView = _activity.findViewById(R.id.webview);
        _javaApi = (MyWebView) Shadow().getJavascriptInterface("java_api");
    }

    private ShadowWebView Shadow()
    {
        return shadowOf(_webView);
    }

    private void Idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String ChannelLog()
    {
        String result = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("channel_sdk"))
        {
            result += item.msg + "\n";
        }
        return result;
    }

    @Test
    public void LaunchShowsSplashAndLoadsGamePage()
    {
        assertEquals("https://cdn.game.example/quick/index_bjhy.html", Shadow().getLastLoadedUrl());
        assertNotNull(_javaApi);
        assertTrue(_webView.getSettings().getJavaScriptEnabled());
        assertTrue(_webView.getSettings().getDomStorageEnabled());
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.snow).getVisibility());
    }

    @Test
    public void OutsidePagesOpenOutsideTheWebView()
    {
        WebViewClient client = Shadow().getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(_webView, "https://other.example/page"));
        assertEquals("https://cdn.game.example/quick/index_bjhy.html", Shadow().getLastLoadedUrl());
        assertEquals(Uri.parse("https://other.example/page"), shadowOf(_activity).getNextStartedActivity().getData());

        assertTrue(client.shouldOverrideUrlLoading(_webView, "https://cdn.game.example/quick/next.html"));
        assertEquals("https://cdn.game.example/quick/next.html", Shadow().getLastLoadedUrl());
    }

    @Test
    public void SnowFallsFromFrameToFrame()
    {
        final List<Float> ys = new ArrayList<Float>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint)
            {
                ys.add(cy);
            }
        };
        View snow = _activity.findViewById(R.id.snow);
        snow.draw(canvas);
        int count = ys.size();
        snow.draw(canvas);

        assertTrue(count > 0);
        assertEquals(count * 2, ys.size());
        for (int i = 0; i < count; i++)
        {
            float next = ys.get(count + i);
            assertTrue(next > ys.get(i) || next < 0);
        }
    }

    @Test
    public void LoginWaitsForJSReady()
    {
        _activity.findViewById(R.id.imageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Idle(2000);
        assertEquals("https://cdn.game.example/quick/index_bjhy.html", Shadow().getLastLoadedUrl());

        _javaApi.JSReady();
        Idle(1000);
        assertTrue(Shadow().getLastLoadedUrl(),
                Shadow().getLastLoadedUrl().matches("javascript:HotGame_Android_Login\\('\\{\"sdkuid\":\"[^\"]+\",\"token\":\"[^\"]+\"\\}'\\)"));
    }

    @Test
    public void LoginParamsKeepQuotesInsideTheString()
    {
        SDKParams params = new SDKParams("HotGame_Android_Login");
        params.AddParams("sdkuid");
        params.AddParams("it's \"a\"\\\n%27");
        assertEquals("'{\"sdkuid\":\"it\\x27s \\\\u0022a\\\\u0022\\\\u005c\\\\u000a\\x2527\"}'", params.GetJavaScriptParams());
    }

    @Test
    public void EnterGameHidesSplash()
    {
        _javaApi.EnterGame();
        Idle(1000);
        assertEquals(View.INVISIBLE, _activity.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.INVISIBLE, _activity.findViewById(R.id.snow).getVisibility());
    }

    @Test
    public void LogoutTellsThePage()
    {
        _javaApi.Logout();
        Idle(100);
        assertEquals("javascript:HotGame_Android_Logout()", Shadow().getLastLoadedUrl());
    }

    @Test
    public void PayHandsTheOrderToTheChannel()
    {
        _javaApi.Pay("{\"orderid\":\"A100\",\"goodsname\":\"gold\",\"price\":\"6\"}");
        Idle(100);
        assertTrue(ChannelLog().contains("Pay order=A100 goods=gold price=6"));

        ShadowLog.clear();
        _javaApi.Pay("{\"orderid\":\"A101\"}");
        _javaApi.Pay("not json");
        Idle(100);
        assertEquals("", ChannelLog());
    }

    @Test
    public void RoleEventsCarryCreationTime()
    {
        _javaApi.CreateRoleTime("1700000000");
        _javaApi.RegisterLog("u1", "s1", "9", "1", "hero");
        _javaApi.LoginLog("u1", "s1", "9", "2", "hero");
        _javaApi.LevelUpLog("u1", "s1", "9", "3", "hero");

        String[] lines = ChannelLog().split("\n");
        assertEquals(3, lines.length);
        for (int i = 0; i < 3; i++)
        {
            assertTrue(lines[i], lines[i].startsWith("Role event=" + (i + 1) + " uid=u1 sdkuid=s1 server=9 level=" + (i + 1)));
            assertTrue(lines[i], lines[i].endsWith("name=hero createTime=1700000000"));
        }
    }

    private void PressBackAndAnswer(int button)
    {
        assertTrue(_activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        Idle(100);
    }

    @Test
    public void BackKeyAsksBeforeLeaving()
    {
        assertFalse(_activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        PressBackAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(_activity.isFinishing());

        PressBackAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(_activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void PauseHidesWebViewResumeShowsIt()
    {
        _controller.pause();
        assertEquals(View.INVISIBLE, _webView.getVisibility());
        _controller.resume();
        assertEquals(View.VISIBLE, _webView.getVisibility());
    }
}
