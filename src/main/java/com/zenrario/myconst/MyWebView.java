/*
 * Wraps the game's WebView: Init configures it, registers this object as the page's java_api
 * bridge and loads the game page. Each bridge method forwards a page call to the matching JavaAPI_
 * method on the activity, and LoadJavaScript works the other way, calling a page function through
 * a javascript: URL. Navigation to the game host over https stays in the view, other links go to
 * the system, and pages with certificate errors are cancelled. Pause and resume also toggle the
 * view's visibility.
 */
package com.zenrario.myconst;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrario.mengdao.beijinghaoyou.wxapi.R;

public class MyWebView
{
    private MainActivity _mainActivity;
    private WebView _webView;

    public MyWebView(MainActivity mainActivity)
    {
        _mainActivity = mainActivity;
    }

    public void Init()
    {
        //加载引擎
        Log.i("hotgame_log", "InitWeb");
        _webView = _mainActivity.findViewById(R.id.webview);
        // WebViewInit runs before loadUrl so the bridge and settings are in place when the page
        // first loads.
        WebViewInit(_webView);
        _webView.loadUrl("https://cdn.game.example/quick/index_bjhy.html");
        Log.i("hotgame_log", "InitWeb:https://cdn.game.example/quick/index_bjhy.html");
    }

    public void LoadJavaScript(String javaScript, String param)
    {
        if (null != _webView)
        {
            // Example: ("Login", "'{}'") gives javascript:Login('{}'), and an empty param gives a
            // call with no argument. The param is inserted as raw script text, so callers pass it
            // already quoted.
            String str = "javascript:";
            str += javaScript;
            str += "(";
            str += param;
            str += ")";
            _webView.loadUrl(str);
        }
    }

    /**************************************************************************/

    private void WebViewInit(WebView webView)
    {
        webView.requestFocus();
        // Methods of this object marked @JavascriptInterface become reachable from the page as
        // java_api, and they run on a WebView thread, not the main thread.
        webView.addJavascriptInterface(this,"java_api");

        WebSettings webSettings = webView.getSettings();
        //启用javascript
        webSettings.setJavaScriptEnabled(true);
        //缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //H5本地存储
        webSettings.setDomStorageEnabled(true);

        //使用数据库存储
        webSettings.setDatabaseEnabled(true);
        // The database and the app cache share one folder under the app's private files directory.
        String dir = _mainActivity.getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(dir);

        //应用缓存
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);

        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Long.MAX_VALUE leaves the app cache size in effect unlimited.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        //处理需要相应事件
        webView.setWebViewClient(new WebViewClient()
        {
            /**
             * 游戏页面的跳转在当前WebView中加载，外部页面交给系统打开，不带java_api
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Only the exact scheme https with the exact host cdn.game.example matches; http
                // on the same host or any subdomain goes to the system.
                if ("https".equals(uri.getScheme()) && "cdn.game.example".equals(uri.getHost()))
                {
                    view.loadUrl(url);
                }
                else
                {
                    try
                    {
                        // A link that no installed app can open is logged and dropped.
                        _mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Log.i("hotgame_log", "NoActivityFor:" + url);
                    }
                }
                // Returning true in both branches stops the WebView's own default navigation,
                // because the in-view branch loads the URL itself.
                return true;
            }

            /**
             * 处理https证书错误
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancelling leaves the page unloaded without asking the user.
                handler.cancel(); // 拒绝无效的证书
            }
        });
        //处理alert弹出框
        webView.setWebChromeClient(new WebChromeClient()
        {
            /**
             * 拦截到JS弹出框函数的接口
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                // These three handlers keep WebChromeClient's default behaviour.
                return super.onJsAlert(view, url, message, result);
            }

            /**
             * 拦截到JS确认框函数的接口
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
            {
                return super.onJsConfirm(view, url, message, result);
            }

            /**
             * 拦截到JS输入框函数的接口
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
            {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    public void onDestroy()
    {
        if(null != _webView)
        {
            // After destroy, the WebView must not be used again.
            _webView.destroy();
        }
    }

    public void onPause()
    {
        if(null != _webView)
        {
            _webView.onPause();
            // The view is hidden while paused and shown again on resume.
            _webView.setVisibility(View.INVISIBLE);
        }
    }

    public void onResume()
    {
        if(null != _webView)
        {
            _webView.onResume();
            _webView.setVisibility(View.VISIBLE);
        }
    }

    /**************************************************************************/

    @JavascriptInterface
    public void JSReady()
    {
        // The bridge methods only delegate; null checks and thread hand-off happen in the
        // activity.
        _mainActivity.JavaAPI_JSReady();
    }

    @JavascriptInterface
    public void Logout()
    {
        _mainActivity.JavaAPI_Logout();
    }

    @JavascriptInterface
    public void EnterGame()
    {
        _mainActivity.JavaAPI_EnterGame();
    }

    @JavascriptInterface
    public void Pay(String jsonStr)
    {
        _mainActivity.JavaAPI_Pay(jsonStr);
    }

    @JavascriptInterface
    public void CreateRoleTime(String time)
    {
        _mainActivity.JavaAPI_CreateRoleTime(time);
    }

    @JavascriptInterface
    public void RegisterLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        _mainActivity.JavaAPI_RegisterLog(uid, sdkuid, serverid, level, username);
    }

    @JavascriptInterface
    public void LoginLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        _mainActivity.JavaAPI_LoginLog(uid, sdkuid, serverid, level, username);
    }

    @JavascriptInterface
    public void LevelUpLog(String uid, String sdkuid, String serverid, String level, String username)
    {
        _mainActivity.JavaAPI_LevelUpLog(uid, sdkuid, serverid, level, username);
    }
}
