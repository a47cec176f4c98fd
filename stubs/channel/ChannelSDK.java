/*
 * Stand-in for the channel's sign-in and payment SDK, which can't be had here; a sign-in and billing
 * service is not rebuilt. It signs in at once with a user id and a token of its own making, signs out,
 * answers every payment unpaid, logs the orders and the role data that it is handed, and keeps the
 * activity events as no-ops. It answers on the main thread, as the SDK's callbacks would.
 */
package channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.UUID;

public class ChannelSDK
{
    public static final int EVENT_CREATE_ROLE = 1;
    public static final int EVENT_ENTER_GAME = 2;
    public static final int EVENT_LEVEL_UP = 3;

    public interface Listener
    {
        void OnLogin(String uid, String token);

        void OnLogout();

        void OnPay(String orderId, boolean paid);
    }

    private Listener _listener;
    private Handler _handler;
    private String _uid = UUID.randomUUID().toString().substring(0, 8);

    public ChannelSDK(Activity activity, Listener listener)
    {
        _listener = listener;
        _handler = new Handler(activity.getMainLooper());
    }

    public void Login()
    {
        final String token = UUID.randomUUID().toString();
        _handler.post(new Runnable() {
            @Override
            public void run()
            {
                _listener.OnLogin(_uid, token);
            }
        });
    }

    public void Logout()
    {
        _handler.post(new Runnable() {
            @Override
            public void run()
            {
                _listener.OnLogout();
            }
        });
    }

    public void Pay(final String orderId, String goodsName, String price)
    {
        Log.i("channel_sdk", "Pay order=" + orderId + " goods=" + goodsName + " price=" + price);
        _handler.post(new Runnable() {
            @Override
            public void run()
            {
                _listener.OnPay(orderId, false);
            }
        });
    }

    public void SubmitRole(int event, String uid, String sdkuid, String serverId, String level, String userName, String createTime)
    {
        Log.i("channel_sdk", "Role event=" + event + " uid=" + uid + " sdkuid=" + sdkuid + " server=" + serverId
                + " level=" + level + " name=" + userName + " createTime=" + createTime);
    }

    public void OnPause()
    {
    }

    public void OnResume()
    {
    }

    public void OnRestart()
    {
    }

    public void OnStop()
    {
    }

    public void OnDestroy()
    {
    }

    public void OnSaveInstanceState(Bundle bundle)
    {
    }

    public void OnNewIntent(Intent intent)
    {
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }
}
