/*
 * Static helpers that let the rest of the game reach Android services without holding an instance.
 * Most methods only log and forward to the single GameActivity.m_gameActivity, so that activity
 * must be assigned before any of them runs. The rest read device data (screen size, IP address,
 * version, identifiers, permissions), start system screens or the package installer through
 * intents, and keep small strings in the private "wly" SharedPreferences file. State is shared
 * through static fields: payFromSdk fills GameActivity's payment fields before it calls
 * openPayDialog, and sendDouyinPayEvent fills this class's douyin_item_* fields.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTools {
    /**
     * The three douyin_item_* fields are written only by sendDouyinPayEvent and read by no method
     * in this class; until that call they hold "", "" and 0.
     */
    public  static String douyin_item_name = "";
    public  static String douyin_item_id = "";
    public  static int douyin_item_money;

    /**
     * getLoginName returns this field, but no method here assigns it, so it stays empty unless
     * other code writes the public field.
     */
    public static String loginName = "";

    /**
     * The channel and server flag come from compiled string resources, so they change only with a
     * new build; each call logs the value again.
     */
    public static String getChannelPlatform() {
        String channel_platform = GameActivity.getContext().getString(R.string.chanel_platform);
        System.out.println("getChannelPlatform=" + channel_platform);
        return channel_platform;
    }

    public static String getServerFlag() {
        String Flag = GameActivity.getContext().getString(R.string.server_flag);
        System.out.println("getServerFlag=" + Flag);
        return Flag;
    }

    public static String getSnsfunAid() {

        // The forwarders below return nothing, or a fixed value, so any result of the login,
        // permission or SDK action has to reach callers by some other path.
        String snsfunAid = GameActivity.m_gameActivity.getSnsfunAid();
        System.out.println("getSnsfunAid=" + snsfunAid);
        return snsfunAid;
    }

    public static String getLoginName() {
        System.out.println("getLoginName=" + loginName);
        return loginName;
    }

    public static void initTxSdk() {
        System.out.println("wly initTxSdk--->");
        GameActivity.m_gameActivity.initTxSdk();
    }

    public static void clickQQ() {
        System.out.println("wly Click qq--->");
        GameActivity.m_gameActivity.clickQQ();
    }

    public static void clickVX() {
        System.out.println("wly Click VX--->");
        GameActivity.m_gameActivity.clickVX();
    }

    public static void loginSdk() {
        System.out.println("wly loginSdk");
        GameActivity.m_gameActivity.loginSdk();
    }

    public static void checkPermission() {
        System.out.println("wly checkPermission");
        GameActivity.m_gameActivity.checkPermission();
    }

    public static void checkSinglePermission(String permission) {
        System.out.println("wly checkSinglePermission:" + permission);
        GameActivity.m_gameActivity.checkSinglePermission(permission);
    }

    public static void initSdk() {
        System.out.println("wly gametools initSdk");
        GameActivity.m_gameActivity.initSdk();
    }

    /**
     * This always returns an empty string; the activity method starts the login, and no outcome is
     * passed back through this return value.
     */
    public static String wxLogin() {

        System.out.println("wxLogin");
        GameActivity.m_gameActivity.wxLogin();
        return "";
    }

    public static String qqLogin() {
        System.out.println("qqLogin");
        GameActivity.m_gameActivity.qqLogin();
        return "";
    }

    public static String douyinLogin() {
        System.out.println("douyinLogin");
        GameActivity.m_gameActivity.douyinLogin();
        return "";
    }

    public static String faceBookLogin() {
        System.out.println("faceBookLogin");
        GameActivity.m_gameActivity.faceBookLogin();
        return "";
    }

    public static void toUrl(String url) {
        System.out.println("toUrl:" + url);
        GameActivity.m_gameActivity.toUrl(url);
    }

    /**
     * This builds "width,height" from the default display's metrics, in pixels; a 1080 by 1920
     * reading gives "1080,1920".
     */
    public static String getPhoneWinSize()
    {
        String WinSize = "";

        WindowManager wm = GameActivity.m_gameActivity.getWindowManager();
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WinSize = width + "," + height;
        System.out.println("WinSize：" + WinSize);
        return WinSize;
    }

    /**
     * Every key is read with getString, which throws on a missing key, so the fields assigned
     * before the failing key keep their new values and the later ones keep their old values.
     * Malformed JSON assigns none of them, and openPayDialog runs in every case.
     */
    public static void payFromSdk(String data) {
        System.out.println("payFromSdk=" + data);
        try {
            JSONObject js = new JSONObject(data);
            GameActivity.m_username = js.getString("username");
            GameActivity.m_serverId = js.getString("serverid");
            GameActivity.m_loginname = js.getString("loginname");
            GameActivity.m_roleName = js.getString("roleName");
            GameActivity.m_payTypeTag = js.getString("payTypeTag");
            GameActivity.m_payNum = js.getString("payNum");
            GameActivity.m_payExStr = js.getString("exStr");
            GameActivity.m_payGiftname = js.getString("giftname");
            GameActivity.m_servername = js.getString("servername");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GameActivity.m_gameActivity.openPayDialog();
    }

    public static void payMG(int price,String server) {
        System.out.println("payMG===>"+price+"  serverid : "+server);
        // The int price becomes its decimal string, so 600 is passed on as "600".
        GameActivity.m_gameActivity.paySdkMg(""+price,server);
    }

    public static void payGoldShop(String data) {
        Log.d(GameActivity.LOG_TAG, "payGoldShop: "+data);
        GameActivity.m_gameActivity.payGoldShop(data);
    }

    public static void logoutFromSdk() {
        GameActivity.m_gameActivity.logoutFromSdk();
    }

    public static void sendExtInfoToServer(String expandStr) {
        System.out.println("sendExtInfoToServer:" + expandStr);
        GameActivity.m_gameActivity.sendExtInfoToServer(expandStr);
    }

    public static String getEquipmentId() {
        String equipId = "";

        // A non-empty cached GameActivity.m_deviceId is returned first; m_deviceId must not be
        // null here. An IMEI read below is never written back into that cache.
        if (!GameActivity.m_deviceId.equals("")) {
            equipId = GameActivity.m_deviceId;
            System.out.println("getEquipmentId=" + equipId);
            return equipId;
        }

        String tmpEquipID = "";
        try {
            TelephonyManager tm = (TelephonyManager)GameActivity.m_gameActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // If the reflective lookup or the call fails for any reason, such as a missing method
            // or a denied permission, the catch leaves tmpEquipID as "". If getImei itself returns
            // null, null is returned.
            if(tm!=null) {
                // getImei(int) is looked up reflectively for slot 0
                tmpEquipID = (String)tm.getClass().getMethod("getImei", int.class).invoke(tm, 0);
                System.out.println("getEquipmentId1==" + tmpEquipID);
            }
            System.out.println("getEquipmentId4==" + tmpEquipID);
        } catch (Exception e) {
            System.out.println("getEquipmentId5==" + tmpEquipID);
        }
        if (TextUtils.isEmpty(tmpEquipID)) {
            System.out.println("getEquipmentId2==" + tmpEquipID);
        }
        if (TextUtils.isEmpty(tmpEquipID)) {
            System.out.println("getEquipmentId3==" + tmpEquipID);
        }
        System.out.println("getEquipmentId=" + tmpEquipID);
        return tmpEquipID;
    }

    public static String getOaid() {
        String oaid = GameActivity.m_oaid;
        System.out.println("getOaid=" + oaid);
        return oaid;
    }


    public static String getAndroidVersion() {
        String androidVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        System.out.println("getAndroidVersion=" + androidVersion);
        return androidVersion;
    }

    public static String getNativePhoneNumber() {
        String strPhone = "";
        String NativePhoneNumber = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) GameActivity.m_gameActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // Any one of the three permissions is enough to attempt getLine1Number; the empty
            // branch is taken only when all three are denied.
            if (ActivityCompat.checkSelfPermission(GameActivity.m_gameActivity,
                    Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(GameActivity.m_gameActivity,
                            Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(GameActivity.m_gameActivity,
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("getNativePhoneNumber nopermission");
                NativePhoneNumber = "";
            } else {

                strPhone = telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
        }
        // NativePhoneNumber acts as a flag: it stays null when the number was read or an exception
        // occurred, and it is "" only when the permissions were denied. Both the denied case and
        // an exception yield "", while getLine1Number can yield null.
        if (NativePhoneNumber == null) {
            System.out.println("getNativePhoneNumber" + strPhone);
        } else {
            strPhone = NativePhoneNumber;
        }
        return strPhone;
    }

    public static String getIpStr() {
        ConnectivityManager cm = (ConnectivityManager) GameActivity.m_gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        String ipStr = null;
        // The result is null when there is no active connected network, and also for connection
        // types other than mobile or Wi-Fi.
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // On mobile data this returns the first non-loopback IPv4 address found across
                    // all interfaces, in enumeration order, which need not be the cellular
                    // interface. If none is found, null is returned.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface networkInterface = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                ipStr = inetAddress.getHostAddress();
                                return ipStr;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) GameActivity.m_gameActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo packs the address into an int with the first octet in the low byte, so
                // intIP2StringIP has to unpack it byte by byte.
                int ipAddr = wifiInfo.getIpAddress();
                ipStr = intIP2StringIP(ipAddr);
            }
            return ipStr;
        }
        return null;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }


    /*
获取游戏版本号
* */
    public static String getGameVersionCode() {
        // If the package lookup fails, the version code falls back to "0".
        String packageName = GameActivity.m_gameActivity.getApplication().getPackageName();
        String ver = "0";
        try {
            ver = String.valueOf(GameActivity.m_gameActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /*
    获取游戏版本号名称
    * */
    public static String getGameVersionName() {
        String packageName = GameActivity.m_gameActivity.getApplication().getPackageName();
        // The version name falls back to "" if the lookup fails, and it can be null if the
        // manifest defines no version name.
        String ver = "";
        try {
            ver = GameActivity.m_gameActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }


    /*
    播放视频
    * */
    public static void playVideo(final String videoPath)
    {
        System.out.println("playeVideo:" + videoPath);
        // The Intent is built and started on the UI thread. It names only the player's class and
        // carries no extras, so the activity the system starts is a fresh instance, separate from
        // videoPlayerTmp.
        GameActivity.m_gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyVideoPlayer videoPlayerTmp = new MyVideoPlayer();
                videoPlayerTmp.playVideo(videoPath);
                Intent intent = new Intent(GameActivity.m_gameActivity, videoPlayerTmp.getClass());
                GameActivity.m_gameActivity.startActivity(intent);
            }
        });
    }

    public static String copyStringToClipboard(String str)
    {
        // The method returns "1" when the clip was set and "" on any exception, so callers test
        // for "1" rather than catching errors.
        String flag = "";
        try{
            ClipboardManager cm = (ClipboardManager) GameActivity.m_gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("战报", str));
            System.out.println("copyStringToClipboard:" + str);
            flag = "1";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    public static void submitError(String content) {
        try {
            // The content must be JSON with "version", "name" and "content" keys. The version and
            // name are joined without a separator, so "1.2" and "main" are posted as "1.2main".
            JSONObject error = new JSONObject(content);
            String version = error.getString("version");
            String name = error.getString("name");
            String contentJSFile = error.getString("content");


            System.out.println("submitError:" + error.toString());

            CrashReport.postException(4, "JSERROR", version + name, contentJSFile, null);
        } catch (Exception e) {
            BuglyLog.v("submitError", e.toString());
        }
    }

    public static void installPackage(String filePath) {
        System.out.println("installGameAPK:" + filePath);
        // An empty path returns at once, but a null path throws at the equals call.
        if (filePath.equals("")) {
            return;
        }
        // The file is set to mode 755 before the installer is asked to open it.
        addPermission(filePath);
        File file = new File(filePath);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        //兼容7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //将Intent的Action设置FLAG_GRANT_READ_URI_PERMISSION，临时赋予被调用端Uri读取权限。
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件

            String packageName = GameActivity.m_gameActivity.getPackageName();
            System.out.println("packageName=" + packageName);

            // The provider authority is the app's package name followed by ".fileprovider", and
            // the file has to lie in a path that the provider serves.
            Uri photoUri = MyFileProvide.getUriForFile(GameActivity.m_gameActivity, packageName + ".fileprovider", file);

            //设置intent的data和Type属性。
            i.setDataAndType(photoUri, "application/vnd.android.package-archive");
        } else { //7.0以下
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Nothing catches ActivityNotFoundException here, so a device with no installer for this
        // MIME type will throw.
        GameActivity.m_gameActivity.startActivity(i);
    }

    public static void addPermission(String filePath) {
        String[] command = {"chmod", "755", new File(filePath).getAbsolutePath()};
        try {
            // exec starts chmod without waiting for it, so the command may still be running when
            // the caller goes on. Only a failure to start the command is caught and printed.
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void GoToWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // This opens the system Wi-Fi settings screen; the activity's own state is left unchanged.
        GameActivity.m_gameActivity.startActivity(intent);
    }

    public static void GoToPrivacySetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI scheme opens the details page of this app rather than the general
        // settings list.
        intent.setData(Uri.fromParts("package", GameActivity.m_gameActivity.getPackageName(), null));
        GameActivity.m_gameActivity.startActivity(intent);
    }

    public static void InitPermissionExt(){
        // InitPermissionExt has no logic of its own and simply opens the app details page.
        GoToPrivacySetting();
    }

    public static boolean CheckPrivacyPermission(String permission) {
        System.out.println("CheckPrivacyPermission=" + permission);
        // The argument is a full permission name such as android.permission.CAMERA, and the result
        // is true only when that permission is granted.
        return (ContextCompat.checkSelfPermission(GameActivity.m_gameActivity, permission) ==
                PackageManager.PERMISSION_GRANTED);
    }

    public static void newIntent(String packageName) {
        // The string is used as the Intent action, not as a package name. If nothing handles that
        // action, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(packageName);
        GameActivity.m_gameActivity.startActivity(intent);
    }

    public static void putTmpString(String key, String value) {
        System.out.println("putTmpString " + key + ":" + value);
        // commit writes to disk synchronously before returning, and its boolean result is ignored.
        // getTmpString reads the same "wly" file and returns "" for a key that was never stored.
        SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("wly", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        ed.commit();
    }

    public static String getTmpString(String key) {
        SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("wly", Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        System.out.println("getTmpString " + key + "=" + value);
        return value;
    }


    // 抖音部分
    public static void sendDouyinPayEvent(String innitem_name, String innitem_id, int innitem_money)
    {
        // These calls only store the values, overwriting any earlier ones; nothing is sent until
        // another method uses them.
        douyin_item_name = innitem_name;
        douyin_item_id = innitem_id;
        douyin_item_money = innitem_money;
        System.out.println("set DouyinPayEvent value------- " + innitem_name + "=" + innitem_id + "=" + innitem_money);
    }

    public static void douyinEventPurchase()
    {
        System.out.println("douyinEventPurchase------- ");
        // The purchase event is forwarded to the activity with no arguments, so it cannot carry
        // the item values stored by sendDouyinPayEvent.
        GameActivity.m_gameActivity.douyinEventPurchase();
    }

    public static void douyinLevelUp(int level)
    {
        System.out.println("douyinLevelUp------- " + level);
        // The level is passed through as given, with no range check.
        GameActivity.m_gameActivity.douyinLevelUp(level);
    }
}
