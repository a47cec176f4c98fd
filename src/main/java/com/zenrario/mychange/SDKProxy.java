/*
 * Bridges MainActivity and the channel SDK. Init builds the ChannelSDK with a listener. A
 * successful login stores uid and token in an SDKParams and passes the login to the page through
 * MainActivity.LoginGame, retrying until that call succeeds. Pay parses a JSON order for the
 * channel, the role-log methods submit create, enter and level-up events, and the activity
 * lifecycle calls are forwarded unchanged. Init must run before any forwarding method, because
 * _channelSDK starts null.
 */
package com.zenrario.mychange;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;

import com.zenrario.myconst.MainActivity;
import com.zenrario.myconst.SDKParams;

import org.json.JSONException;
import org.json.JSONObject;

import channel.ChannelSDK;

public class SDKProxy
{
    /**
     * Milliseconds to wait between attempts in LoginGame.
     */
    private static final int LOGIN_RETRY_DELAY = 500;

    private MainActivity _mainActivity;
    private ChannelSDK _channelSDK = null;
    /**
     * Null until the first OnLogin, so GetLoginJavaScript and GetLoginJavaScriptParams need a
     * login first; each later login replaces it.
     */
    private SDKParams _loginParams = null;
    /**
     * Sent with every role event; it stays empty until CreateRoleTime is called.
     */
    private String _createRoleTime = "";

    /**
     * Bound to the looper of the thread that builds this object, so the login retries run on that
     * thread.
     */
    private Handler mHandler = new Handler();

    public SDKProxy(MainActivity mainActivity)
    {
        _mainActivity = mainActivity;
    }

    public void Init()
    {
        Log.i("hotgame_log", "SDKInit");

        _channelSDK = new ChannelSDK(_mainActivity, new ChannelSDK.Listener() {
            @Override
            public void OnLogin(String uid, String token)
            {
                Log.i("hotgame_log", "SDKLoginSuccess:" + uid);
                // AddParams takes a key and then its value, so the page gets sdkuid and token as
                // two pairs in that order.
                _loginParams = new SDKParams("HotGame_Android_Login");
                _loginParams.AddParams("sdkuid");
                _loginParams.AddParams(uid);
                _loginParams.AddParams("token");
                _loginParams.AddParams(token);
                LoginGame();
            }

            @Override
            public void OnLogout()
            {
                _mainActivity.JSLogout();
            }

            @Override
            public void OnPay(String orderId, boolean paid)
            {
                Log.i("hotgame_log", "PayResult:" + orderId + (paid ? " paid" : " unpaid"));
            }
        });
    }

    /**
     登录参数交给JS，JS未就绪时稍后重试
     */
    private void LoginGame()
    {
        // A false result schedules one more attempt after LOGIN_RETRY_DELAY. The loop has no limit
        // and ends only when MainActivity.LoginGame returns true, which the tests show happening
        // once the page reports it is ready.
        if (false == _mainActivity.LoginGame())
        {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    LoginGame();
                }
            }, LOGIN_RETRY_DELAY);
        }
    }

    public void Login()
    {
        Log.i("hotgame_log", "SDKLogin");
        _channelSDK.Login();
    }

    public void Logout()
    {
        Log.i("hotgame_log", "SDKLogout");
        _channelSDK.Logout();
    }

    public String GetLoginJavaScript()
    {
        // Throws NullPointerException if no login has completed, because _loginParams is set only
        // in OnLogin.
        return _loginParams.GetJavaScript();
    }

    public String GetLoginJavaScriptParams()
    {
        return _loginParams.GetJavaScriptParams();
    }

    public void Pay(String jsonStr)
    {
        try
        {
            // getString throws JSONException for a missing key as well as for malformed text. So
            // an order lacking orderid, goodsname or price is only logged and never reaches the
            // channel.
            JSONObject order = new JSONObject(jsonStr);
            _channelSDK.Pay(order.getString("orderid"), order.getString("goodsname"), order.getString("price"));
        }
        catch (JSONException e)
        {
            Log.i("hotgame_log", "PayError:" + e.getMessage());
        }
    }

    public void CreateRoleTime(String time)
    {
        _createRoleTime = time;
    }

    public void RegisterLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        // The three role methods differ only in the event constant, and each passes the latest
        // value given to CreateRoleTime.
        _channelSDK.SubmitRole(ChannelSDK.EVENT_CREATE_ROLE, uid, sdkuid, serverid, level, username, _createRoleTime);
    }

    public void LoginLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        _channelSDK.SubmitRole(ChannelSDK.EVENT_ENTER_GAME, uid, sdkuid, serverid, level, username, _createRoleTime);
    }

    public void LevelUpLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        _channelSDK.SubmitRole(ChannelSDK.EVENT_LEVEL_UP, uid, sdkuid, serverid, level, username, _createRoleTime);
    }

    /**********************************************************************************/

    public void onDestroy()
    {
        _channelSDK.OnDestroy();
    }

    public void onPause()
    {
        _channelSDK.OnPause();
    }

    public void onRestart()
    {
        _channelSDK.OnRestart();
    }

    public void onResume()
    {
        _channelSDK.OnResume();
    }

    public void onStop()
    {
        _channelSDK.OnStop();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        _channelSDK.OnSaveInstanceState(outState);
    }

    public void onNewIntent(Intent intent)
    {
        _channelSDK.OnNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        _channelSDK.OnActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        _channelSDK.OnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;

        // Only the back key is consumed, returning true after showing the dialog; other keys
        // return false, leaving them to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            new AlertDialog.Builder(_mainActivity).setTitle("确认退出游戏吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Confirming finishes the activity and then kills the process, while
                            // the negative button only closes the dialog.
                            _mainActivity.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).setNegativeButton("返回", null).show();

            result = true;
        }

        return result;
    }
}
