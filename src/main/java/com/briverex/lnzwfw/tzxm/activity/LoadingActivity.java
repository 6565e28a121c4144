/*
 * Shows a splash screen while it registers the app with the WeChat API, opens the local database
 * and restores the saved login into static fields. After three seconds it closes itself and opens
 * the home page.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.DBManager;
import com.briverex.lnzwfw.util.U;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */
public class LoadingActivity extends Activity {

    // IWXAPI 是第三方app和微信通信的openapi接口
    public static IWXAPI api;
    // APPID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int THUMB_SIZE = 150;
    private SharedPreferences sp;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_loading);

        // 将应用的appId注册到微信
        regToWx();
        //创建数据库
        DBManager dbHelper = new DBManager(this);
        dbHelper.openDatabase();
        // 获取用户数据
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Missing preference values default to empty strings, so a fresh install counts as logged
        // out.
        String ACCESS_TOKEN = sp.getString("token", "");
        String userName = sp.getString("contacts_name", "");
        String expires_in = sp.getString("expires_in", "");
        String userUid = sp.getString("uid", "");
        // 判断是否有ACCESS_TOKEN值
        if (!ACCESS_TOKEN.equals("")) {// 已登录
            // LOGIN_STATE：登录状态     1已登录      0未登录
            Utzxm.LOGIN_STATE = 1;
            U.login_state = 1;
            // ACCESS_TOKEN：用户令牌
            U.access_token = ACCESS_TOKEN;
            U.uid = userUid;
            // 用户名
            Utzxm.NAME = userName;
            // 用户ID
            Utzxm.UID = userUid;
            System.out.println("用户名---" + userName + "---expires_in---" + expires_in +
                    "-----uid" + Utzxm.UID);
        } else {// 未登录 ACCESS_TOKEN
            Utzxm.LOGIN_STATE = 0;
        }

        final Intent intent = new Intent(LoadingActivity.this, HomePageActivity.class);

        timer = new Timer();
        // The task runs on the Timer's own thread 3000 ms later; finish comes first, so the splash
        // leaves the back stack before the home page starts.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();// 关闭此界面
                startActivity(intent);
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling on destroy drops the task if the screen is left within the three seconds, so
        // the home page is not opened then.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 将应用的appId注册到微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);
    }

}
