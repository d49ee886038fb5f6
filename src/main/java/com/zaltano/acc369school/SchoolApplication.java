/*
 * Application class that sets the client identity strings and, only in the main process, listens
 * for two broadcast actions that end the user session. When either action arrives, the receiver
 * shows a toast, opens the login screen, releases the event bus and clears the stored session, so
 * the user must sign in again.
 */
package com.zaltano.acc369school;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.nav.UserSession;

import app.util.EventBusManager;
import app.util.ToastUtil;

import com.MyApplication;
import com.zaltano.acc369school.ui.user.LoginActivity;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;

public class SchoolApplication extends MyApplication {

    private static final String TAG = "SchoolApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps any other process of the app from registering its own copy of the
        // receiver.
        if(NetworkUtil.isMainProcess(this)) {
            registerSessionReceiver();
        }

        LogUtil.debug(TAG, "onCreate");
    }

    @Override
    protected void initClientInfo() {
        // The tag joins the code and the version name with an underscore; for example, a version
        // name of 1.3.1 gives kjxy4s_and_1.3.1.
        clientType = "school_s";
        clientCode = "kjxy4s_and";
        clientTag = clientCode + "_" + getVersionName();
    }

    /**
     * Built as a field initialiser, so it already exists when onCreate registers it. The two
     * action checks are independent and differ only in the toast text.
     */
    protected BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug(TAG, "onReceive........................................." + intent.getAction() + " : " + String.valueOf(this));
            // session invalid: back to login
            if (intent.getAction().equals("com.zaltano.appcommon.session")) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.session_invalid));
                Intent intentLogin = new Intent(context, LoginActivity.class);
                // The context here is not an activity, so Android requires the new-task flag to
                // start the login screen from it.
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentLogin);
                EventBusManager.getInstance().release();
                UserSession.clearData();
            }
            // logged in on another terminal: back to login
            if (intent.getAction().equals("com.zaltano.appcommon.login_multi_terminal")) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.login_multi_terminal));
                Intent intentLogin = new Intent(context, LoginActivity.class);
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentLogin);
                EventBusManager.getInstance().release();
                UserSession.clearData();
            }
        }
    };

    protected void registerSessionReceiver() {
        LogUtil.debug(TAG, "registerBroadcastReceiver........................................." + this);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("com.zaltano.appcommon.session");
        itFilter.addAction("com.zaltano.appcommon.login_multi_terminal");
        appContext.registerReceiver(sessionReceiver, itFilter);
    }

    protected void unregisterSessionReceiver() {
        LogUtil.debug(TAG, "unRegisterBroadcastReceiver........................................." + this);
        appContext.unregisterReceiver(sessionReceiver);
    }

}
