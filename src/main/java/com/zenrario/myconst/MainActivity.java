/*
 * Hosts the game page as a full-screen activity and connects it to the channel SDK. onCreate
 * inflates the layout, then InitParams builds the splash, the SDK proxy and the web view in that
 * order, reusing any that already exist. The page calls the JavaAPI_ methods through the web view
 * bridge; they forward to the SDK proxy or post view work through mHandler, and JavaAPI_JSReady
 * sets the flag that LoginGame checks before passing login data to the page. Lifecycle, key and
 * result callbacks are passed on to the web view and the SDK proxy.
 */
package com.zenrario.myconst;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zenrario.mengdao.beijinghaoyou.wxapi.R;
import com.zenrario.mychange.SDKProxy;

public class MainActivity extends Activity
{
    public static MainActivity _mainActivity = null;

    /**
     * Bound to the main thread because the activity is built there; bridge calls arrive on a
     * WebView thread and use it to reach the views.
     */
    private Handler mHandler = new Handler();

    private MyWebView _myWebView = null;
    private Loading _loading = null;

    private SDKProxy _sdkProxy = null;
    /**
     * Stays false until the page calls JSReady; InitParams resets it, so after a re-run LoginGame
     * waits for the page again.
     */
    private boolean _jsReady = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        Log.i("hotgame_log", "onCreate");
        super.onCreate(savedInstanceState);
        hideActionBar();
        setFullScreen();
        // The layout must be set before InitParams, which looks up views by id in it.
        setContentView(R.layout.activity_main_hg);
        InitParams();
        Log.i("hotgame_log", "onCreateEnd");
    }

    public void InitParams()
    {
        Log.i("hotgame_log", "InitParams");

        //属性初始化
        _mainActivity = this;
        _jsReady = false;

        //初始化启动页
        if (null == _loading)
        {
            _loading = new Loading(this);
        }
        // Init runs on every InitParams call, even when the splash object is reused.
        _loading.Init();

        //初始化SDK通道
        if (null == _sdkProxy)
        {
            _sdkProxy = new SDKProxy(this);
        }
        _sdkProxy.Init();

        //初始化游戏引擎
        if (null == _myWebView)
        {
            _myWebView = new MyWebView(this);
        }
        _myWebView.Init();

        Log.i("hotgame_log", "InitParamsEnd");
    }

    /**
    SDK登录（启动页被点击时调用）
     */
    public void SDKLogin()
    {
        //渠道登录
        if (null != _sdkProxy)
        {
            _sdkProxy.Login();
        }
    }

    /**
     通知JS登出
     */
    public void JSLogout()
    {
        // Calls the page's logout function with no argument, producing
        // javascript:HotGame_Android_Logout().
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                _myWebView.LoadJavaScript("HotGame_Android_Logout", "");
                Log.i("hotgame_log", "Logout");
            }
        });
    }

    /**
    将登录参数传给JS（JS未就绪时返回false）
     */
    public boolean LoginGame()
    {
        // Returns true once the call is posted, not when it has run; false means the page has not
        // reported ready or a part is missing, and the caller has to try again later.
        boolean result = false;

        if(null != _myWebView && null != _sdkProxy && true == _jsReady)
        {
            mHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    // Builds a javascript: call from the SDK's callback name and parameter string
                    // and runs it on the main thread.
                    _myWebView.LoadJavaScript(_sdkProxy.GetLoginJavaScript(), _sdkProxy.GetLoginJavaScriptParams());
                    Log.i("hotgame_log", "LoginGameEnd");
                }
            });
            result = true;
        }

        return result;
    }

    private void hideActionBar()
    {
        ActionBar actionBar = getActionBar();
        if (null != actionBar)
        {
            actionBar.hide();
        }
    }

    private void setFullScreen()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**********************************************************************************/

    public void JavaAPI_JSReady()
    {
        //JS就绪
        _jsReady = true;
    }

    public void JavaAPI_Logout()
    {
        //SDK登出
        if (null != _sdkProxy)
        {
            _sdkProxy.Logout();
        }
    }

    public void JavaAPI_EnterGame()
    {
        //隐藏LOADING界面
        Log.i("hotgame_log", "EnterGame");

        // Hide starts view animations, so it is posted to the main thread instead of running on
        // the bridge thread.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (null != _loading)
                {
                    _loading.Hide();
                }
            }
        });
    }

    public void JavaAPI_Pay(String jsonStr)
    {
        //渠道支付
        if (null != _sdkProxy)
        {
            // The JSON text from the page is passed on unchanged.
            _sdkProxy.Pay(jsonStr);
        }
    }

    public void JavaAPI_CreateRoleTime(String time)
    {
        //提交创建角色时间
        if (null != _sdkProxy)
        {
            _sdkProxy.CreateRoleTime(time);
        }
    }

    public void JavaAPI_RegisterLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        //渠道框架统计日志打点
        if (null != _sdkProxy)
        {
            // The three log methods take the same five strings from the page and forward them
            // unchanged to the matching proxy call; each call is dropped when the proxy is absent.
            _sdkProxy.RegisterLog(uid, sdkuid, serverid, level, username);
        }
    }

    public void JavaAPI_LoginLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        //渠道框架统计日志打点
        if (null != _sdkProxy)
        {
            _sdkProxy.LoginLog(uid, sdkuid, serverid, level, username);
        }
    }

    public void JavaAPI_LevelUpLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        //渠道框架统计日志打点
        if (null != _sdkProxy)
        {
            _sdkProxy.LevelUpLog(uid, sdkuid, serverid, level, username);
        }
    }


    /**********************************************************************************/

    protected void onDestroy()
    {
        // Teardown callbacks forward before calling super, while start-side callbacks forward
        // after it.
        if(null != _myWebView)
        {
            _myWebView.onDestroy();
        }
        if (null != _sdkProxy)
        {
            _sdkProxy.onDestroy();
        }
        super.onDestroy();
    }

    protected void onPause()
    {
        if(null != _myWebView)
        {
            _myWebView.onPause();
        }
        if (null != _sdkProxy)
        {
            _sdkProxy.onPause();
        }
        super.onPause();
    }

    protected void onRestart()
    {
        super.onRestart();
        if (null != _sdkProxy)
        {
            _sdkProxy.onRestart();
        }
    }

    protected void onResume()
    {
        super.onResume();
        if(null != _myWebView)
        {
            _myWebView.onResume();
        }
        if (null != _sdkProxy)
        {
            _sdkProxy.onResume();
        }
    }

    protected void onStop()
    {
        if (null != _sdkProxy)
        {
            _sdkProxy.onStop();
        }
        super.onStop();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (null != _sdkProxy)
        {
            _sdkProxy.onSaveInstanceState(outState);
        }
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (null != _sdkProxy)
        {
            _sdkProxy.onNewIntent(intent);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != _sdkProxy)
        {
            _sdkProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;

        if (null != _sdkProxy)
        {
            // When the SDK proxy exists, its answer alone decides how every key, including back,
            // is handled.
            result = _sdkProxy.onKeyDown(keyCode, event);
        }
        else
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Without a proxy, the back key asks for confirmation: the positive button
                // finishes the activity and kills the process, and the negative one only dismisses
                // the dialog.
                new AlertDialog.Builder(this).setTitle("确认退出游戏吗？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                MainActivity.this.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }

                        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        return;
                    }
                }).show();

                // Marks the back key as handled so the activity does not close straight away;
                // other keys return false.
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the SDK proxy after the default handling.
        _sdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
