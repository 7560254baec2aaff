/*
 * Checks the static methods that JS calls on GameTools and GameActivity, each test from a fresh
 * launch. Robolectric shadows play the phone's services: a test sets a line number, network state
 * or permission on a shadow, then reads the value back through GameTools, and for actions it takes
 * the next started activity from the activity's shadow.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.welvavex.lying.maingame.ipaynow.UrlEncodeUtils;

import java.net.InetAddress;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GameToolsTest {

    @Test
    public void channelAndBuildFacts() throws Exception {
        GameActivity activity = Game.launch();
        assertEquals("lequ133499", GameTools.getChannelPlatform());
        assertEquals(activity.getString(R.string.server_flag), GameTools.getServerFlag());
        assertEquals(activity.getString(R.string.snsfun_aid), GameTools.getSnsfunAid());
        assertEquals("1", GameTools.getGameVersionCode());
        assertEquals("1.0.0", GameTools.getGameVersionName());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), GameTools.getAndroidVersion());
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The expected size is read from the same display, so the check holds on any screen size;
        // the format is width,height, e.g. 480,800.
        assertEquals(dm.widthPixels + "," + dm.heightPixels, GameTools.getPhoneWinSize());
    }

    @Test
    public void loginLogoutAndBackKeyTalkToJs() throws Exception {
        GameActivity activity = Game.launch();
        // The first setUserName sets isLogin and the name but sends no script to JS.
        GameActivity.setUserName("tom");
        assertTrue(GameActivity.isLogin);
        assertTrue(Cocos2dxJavascriptJavaBridge.scripts.isEmpty());
        assertEquals("tom", GameTools.getLoginName());
        // A second name while logged in is treated as an account change and sends
        // nativeExchangeAccount, the first script checked below.
        GameActivity.setUserName("jerry");
        // Java escapes make this the text a'b\c; JS receives it as 'a\'b\\c', the quote and the
        // backslash each escaped so the single-quoted literal stays intact.
        GameActivity.nativeLoginResult("a'b\\c");
        activity.logoutGame();
        assertEquals(Arrays.asList("cc.SDKMgr.nativeExchangeAccount();",
                "cc.SDKMgr.nativeLoginResult('a\\'b\\\\c');", "cc.SDKMgr.logoutGame();"),
                Cocos2dxJavascriptJavaBridge.scripts);
        assertEquals("", GameTools.wxLogin());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void toUrlOpensTheUrl() throws Exception {
        GameActivity activity = Game.launch();
        // The main looper is idled first so that an intent started from a posted message, as
        // GameHandler does for arg1 2, is already there.
        GameTools.toUrl("https://example.com/news");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/news", started.getDataString());
    }

    @Test
    public void deviceFacts() throws Exception {
        GameActivity activity = Game.launch();
        GameActivity.m_deviceId = "dev-1";
        assertEquals("dev-1", GameTools.getEquipmentId());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        // Without READ_PHONE_NUMBERS the number reads as an empty string though the line number is
        // set; after the grant the same call returns it.
        assertEquals("", GameTools.getNativePhoneNumber());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        assertEquals("13800000000", GameTools.getNativePhoneNumber());

        // Wi-Fi is made the active network and its connection given an address; getIpStr is
        // expected to give it dotted, bytes 192,168,1,23 as 192.168.1.23.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 23}));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("192.168.1.23", GameTools.getIpStr());
    }

    @Test
    public void copyStringToClipboardPutsTheText() throws Exception {
        GameActivity activity = Game.launch();
        assertEquals("1", GameTools.copyStringToClipboard("report"));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("report", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void submitErrorTakesGoodAndBadJson() throws Exception {
        Game.launch();
        // submitError returns nothing, so the test only shows that neither a report with version,
        // name and content nor text that isn't JSON throws.
        GameTools.submitError("{\"version\":\"1.2\",\"name\":\"main.js\",\"content\":\"TypeError\"}");
        GameTools.submitError("not json");
    }

    @Test
    public void settingsAndIntents() throws Exception {
        GameActivity activity = Game.launch();
        GameTools.GoToWifiSetting();
        // Each call starts one activity, and the shadow hands them back in order, one per
        // getNextStartedActivity.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        GameTools.InitPermissionExt();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.welvavex.lying.maingame", details.getDataString());
        GameTools.newIntent("com.example.OPEN");
        assertEquals("com.example.OPEN", shadowOf(activity).getNextStartedActivity().getAction());

        assertFalse(GameTools.CheckPrivacyPermission(Manifest.permission.READ_SMS));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        assertTrue(GameTools.CheckPrivacyPermission(Manifest.permission.READ_SMS));

        assertTrue(activity.isApkInstall(activity.getPackageName()));
        assertFalse(activity.isApkInstall("com.example.unknown"));
    }

    @Test
    public void tmpStringsAreKept() throws Exception {
        Game.launch();
        GameTools.putTmpString("lastServer", "7");
        assertEquals("7", GameTools.getTmpString("lastServer"));
        // A key never put reads as an empty string, not null.
        assertEquals("", GameTools.getTmpString("neverPut"));
    }

    @Test
    public void channelEventsReachTheActivity() throws Exception {
        Game.launch();
        GameTools.sendDouyinPayEvent("gold", "g1", 6);
        // sendDouyinPayEvent keeps its three arguments in static GameTools fields, joined here as
        // gold=g1=6.
        assertEquals("gold=g1=6", GameTools.douyin_item_name + "=" + GameTools.douyin_item_id + "=" + GameTools.douyin_item_money);
        // These calls return nothing to check; the test passes if they run on a launched game
        // without throwing.
        GameTools.douyinEventPurchase();
        GameTools.douyinLevelUp(3);
        GameTools.payMG(6, "s1");
        GameTools.sendExtInfoToServer("{\"zoneId\":\"1\"}");
    }

    @Test
    public void encoding() {
        // The string is form-encoded: the space becomes + and & becomes %26.
        assertEquals("a+b%26c", GameActivity.getEncodeStr("a b&c"));
        // Encoding then decoding gives the input back, non-ASCII characters, space, & and =
        // included.
        assertEquals("名 a&b=c", UrlEncodeUtils.urlDecode(UrlEncodeUtils.urlEncode("名 a&b=c")));
    }
}
