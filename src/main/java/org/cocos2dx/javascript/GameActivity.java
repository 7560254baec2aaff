/*
 * Hosts the Cocos2d-x game on Android and runs a startup flow chosen by the build's channel
 * string. onCreate stores the activity in a static field, creates the shared GameHandler, resets
 * the payment limits and opens the Rms store. It then either stops, for channels that need privacy
 * handling first, or calls checkPermission. checkPermission, initPermission and
 * onRequestPermissionsResult decide whether runtime permissions are requested, and their paths
 * lead to permissionEnd, which marks the flow done and normally calls initSdk. Static fields hold
 * login and payment state, and calls into JavaScript go through runOnGLThread and
 * Cocos2dxJavascriptJavaBridge.evalString.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity{

    public static String LOG_TAG = "wly_log";
    /**
     * Cleared by checkPermission for two channels; when false, a denial is not asked again and a
     * later launch skips the request once "permissionInit" is stored.
     */
    public static boolean isForcePermission=true;
    /**
     * Main runtime permission list, sent under request code 1; initPermission may replace it for
     * some channels.
     */
    protected String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INSTALL_PACKAGES,
    };

    /**
     * Extra permissions asked only through InitPermissionExt.
     */
    protected String[] permission_ext = {
            Manifest.permission.READ_PHONE_NUMBERS,
            "android.permission.READ_PRIVILEGED_PHONE_STATE",
    };

    /**
     * Set by permissionEnd and checked first in checkPermission, so the permission flow runs at
     * most once per process while this static stays true.
     */
    public static boolean hasPermitted=false;
    /**
     * Set only when permissionEnd goes on to initSdk, so it stays false for the channel that
     * returns early there.
     */
    public static boolean hasInit=false;
    public static Rms rms;

    /**
     * Static handle used by the static methods here to reach the activity; it is set in onCreate,
     * so those methods must not run before it.
     */
    public static GameActivity m_gameActivity;
    public static boolean isLogin = false;
    public static String m_loginname;
    public static boolean isReLogin = false;
    public static String m_username;
    public static String m_roleName;
    public static String m_serverId;
    public static String m_servername;

    public static int minPayMoney;
    public static int maxPayMoney;
    /**
     * Static list of offered amounts, rebuilt by initPay.
     */
    public static List<Double> allpayMoney = null;
    public static String m_payTypeTag;
    public static String m_payNum;
    public static double m_payMoneyNum;
    public static String m_payExStr;
    public static String m_payGiftname;
    public static boolean freeChargeNum=true;
    public static String m_oaid="";
    public static String m_deviceId="";
    @Override
    protected void onCreate(Bundle savedInstanceState){
        System.out.println("wly onCreate");
        // Runs before super.onCreate so the fullscreen flag and cutout mode are on the window
        // before the content is set up.
        setLayoutCutMode();

        super.onCreate(savedInstanceState);


        m_gameActivity=this;

        // Later calls such as toUrl send messages to this handler, so it must exist before they
        // run.
        GameHandler.m_gameHandler=new GameHandler();

        m_gameActivity.initPay();

        // Holds small persistent values; "permissionInit" is read and written here to remember
        // that the permission request was answered.
        rms = new Rms(this,"wly");


        //初始化专用权限组
        if(needPrivacyFirst())
        {
            // These channels leave onCreate without starting the permission flow; checkPermission
            // is public and guarded by hasPermitted, so it can still run once later.
            return;
        }

        checkPermission();
    }

    /**
     * Returns true for a fixed list of channel strings, and for "lequ1344" only when the
     * snsfun_aid resource is one of two values.
     */
    public boolean needPrivacyFirst()
    {
        //需要先隐私在权限被检测
        if(getChanelPlatForm().equals("wlyxm")||getChanelPlatForm().equals("WLYvivo") ||
        getChanelPlatForm().equals("SnsfunBaidu")||getChanelPlatForm().equals("wlyoppo")||
        getChanelPlatForm().equals("douyinLequAd")||getChanelPlatForm().equals("wlyxinbaidu2")||
        getChanelPlatForm().equals("sw001")||getChanelPlatForm().equals("wlyhuawei")||
        getChanelPlatForm().equals("lequhonor")||getChanelPlatForm().equals("wlyuc")||
        getChanelPlatForm().equals("SnsfunTapTap")||getChanelPlatForm().equals("360tg")

        )
        {
            return true;
        }
        if(getChanelPlatForm().equals("lequ1344") && (getSnsfunAid().equals("112898") ||  getSnsfunAid().equals("112936") ))
        {
            return true;
        }
        return false;
    }

    public void checkPermission()
    {
        if (hasPermitted)
        {
            return;
        }

        // Permission is not forced for these two channels, which changes how a denial is handled
        // in onRequestPermissionsResult.
        if (getChanelPlatForm().equals("WLYvivo")||getChanelPlatForm().equals("SnsfunBaidu"))
        {
            isForcePermission=false;
        }

        // Starts crash reporting with an app id and debug mode on, before any permission prompt
        // can appear.
        CrashReport.initCrashReport(getApplicationContext(), "1c88934a7f", true);

        System.out.println("initPermission");
        // Runtime permissions exist from Android M (API 23); on older systems permissions are
        // granted at install, so the flow ends at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (isForcePermission)
            {
                initPermission();
            }
            else
            if (rms.get("permissionInit")==null)
            {
                initPermission();
            }
            else
            {
                permissionEnd();
            }
            return;
        }
        permissionEnd();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView =new Cocos2dxGLSurfaceView(this);
        // RGB565 with 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /**
     * True for every channel except the five listed, so only those five go on to request runtime
     * permissions.
     */
    private boolean isSdk() {
        return !getChanelPlatForm().equals("lequ133499") && !getChanelPlatForm().equals("lequ1334full")
                && !getChanelPlatForm().equals("uqee") && !getChanelPlatForm().equals("mg") && !getChanelPlatForm().equals("tw");
    }

    protected void initPermission()
    {
        System.out.println("wly initPermission permissionEnd tw");
        // For example the channel "uqee" makes isSdk false and goes on to the request below, while
        // any unlisted channel ends the flow here.
        if ( isSdk())
        {
            System.out.println("wly initPermission permissionEnd");
            permissionEnd();
            return;
        }

        // These channels drop READ_PHONE_STATE from the list before it is checked or requested.
        if(getChanelPlatForm().equals("wlyxq")||getChanelPlatForm().equals("xiaoqi") )
        {
            permissions=new String[]
            {
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INSTALL_PACKAGES,
            };
        }

        if (!permissionAllGranted(permissions))
        {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    1);
        }
        else
        {
            permissionEnd();
        }
    }
    /**
     * Uses request code 1 as well, so its answer goes through the same branch of
     * onRequestPermissionsResult as the main list and can reach permissionEnd.
     */
    public void InitPermissionExt()
    {

        System.out.println("wly initPermissionExt:::");

        if (!permissionAllGranted(permission_ext))
        {
            ActivityCompat.requestPermissions(this,
                    permission_ext,
                    1);
        }
    }
    /**
     * Stops at the first permission not granted; an empty list gives true.
     */
    protected boolean permissionAllGranted(String[] permission_list)
    {
        for (String permission:permission_list)
        {
            System.out.println("wly permissionAllGranted:::"+permission+"---"+ContextCompat.checkSelfPermission(this,permission));
            if (ContextCompat.checkSelfPermission(this,permission)
                    != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permission_list,
                                           int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permission_list, grantResults);
        System.out.println("wly onRequestPermissionsResult:::"+requestCode+";;;"+grantResults.toString());

        if(requestCode==1)
        {
            // An empty result array, which Android can return when the request is interrupted,
            // leaves the flow waiting with nothing stored.
            if (grantResults.length > 0)
            {

                // Stored before the outcome is checked, so the next launch of a non-forced channel
                // skips the request whether it was granted or denied.
                rms.put("permissionInit","1");
                // Only the first permission in the list decides; the others may be denied while
                // the flow still goes on.
                boolean result = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (result)
                {
                    permissionEnd();
                }
                else
                {
                    // Denied for good ("don't ask again"), Android answers at once without a rationale,
                    // so a forced channel goes on too instead of asking in a loop.
                    if (!isForcePermission || !ActivityCompat.shouldShowRequestPermissionRationale(this, permission_list[0]))
                    {
                        permissionEnd();
                        return;
                    }

                    // When permission is forced, a denial asks again, and this repeats until the
                    // first permission is granted or denied for good.
                    initPermission();
                }
            }
        }

        if(requestCode==2)
        {
            if (grantResults.length > 0)
            {
                // Only the single-permission request from checkSinglePermission lands here; it
                // records the answer and starts nothing else.
                rms.put("permissionInit","2");
            }
        }
    }

    public void permissionEnd()
    {
        System.out.println("wly permissionEnd");
        hasPermitted=true;

        // For this channel the flow is marked done but hasInit stays false and initSdk is not
        // called from here.
        if (getChanelPlatForm().equals("wlyhuawei"))
        {
            System.out.println("wly permissionEnd wlyhuawei");
            return;
        }
        hasInit=true;
        initSdk();
    }

    /**
     * Asks for one permission under request code 2 only if it is not held yet, so a granted
     * permission makes no prompt.
     */
    public void checkSinglePermission(String permission)
    {
        if (ContextCompat.checkSelfPermission(this,permission)
                == PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        String[] check_permission={permission};
        ActivityCompat.requestPermissions(this,
                check_permission,
                2);
    }

    public String getSnsfunAid()
    {
        return getContext().getString(R.string.snsfun_aid);
    }

    /**
     * The first non-empty name while logged out sets isLogin; after that every call, even with an
     * empty name, asks the JavaScript side to switch accounts.
     */
    public static void setUserName(String name)
    {
        System.out.println("setUserName:"+name);
        GameTools.loginName=name;
        if (isLogin)
        {
            m_gameActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.SDKMgr.nativeExchangeAccount();");

                }
            });
        }
        else
        if (!"".equals(name))
        {
            isLogin=true;
        }
    }

    public static void nativeLoginResult(String userId)
    {
        // escape the id so it cannot break out of the JS string literal
        String safeId = userId == null ? "null" : userId.replace("\\", "\\\\").replace("'", "\\'");
        // Example: the id O'Brien becomes 'O\'Brien' inside the script; backslashes are doubled
        // first so the backslashes added for quotes are not doubled again.
        final String loginScript = "cc.SDKMgr.nativeLoginResult('" + safeId + "');";
        System.out.println("login result:"+loginScript);
        m_gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(loginScript);

            }
        });
    }

    /**
     * Returns the form-encoded UTF-8 text, for example "a b&c" gives "a+b%26c", or an empty string
     * if encoding throws.
     */
    public static String getEncodeStr(String instr)
    {
        String enstr="";
        try
        {
            enstr=URLEncoder.encode(instr,"UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return enstr;
    }

    public void toUrl(String url)
    {
        // arg1 set to 2 selects how GameHandler treats the message, and the URL rides in obj.
        Message msg = new Message();
        msg.arg1= 2;
        msg.obj=url;
        GameHandler.m_gameHandler.sendMessage(msg);
    }

    /**
     * Reads the chanel_platform string resource on each call and logs it, so the many checks in
     * this class each do a lookup.
     */
    public static String getChanelPlatForm()
    {
        String channel= GameActivity.getContext().getString(R.string.chanel_platform);

        System.out.println("getChannelPlatform="+channel);
        return channel;
    }

    public void initPay()
    {
        System.out.println("initPay");

        // The list is static and outlives the activity, so it is created once and cleared before
        // refilling to avoid duplicate amounts after a new onCreate.
        if (allpayMoney==null)
        {
            allpayMoney=new ArrayList<Double>();
        }

        allpayMoney.clear();
        allpayMoney.add(5.0);
        allpayMoney.add(10.0);
        allpayMoney.add(20.0);
        allpayMoney.add(50.0);
        allpayMoney.add(100.0);
        allpayMoney.add(200.0);
        allpayMoney.add(500.0);
        allpayMoney.add(1000.0);

        freeChargeNum=true;

        // Limits in the same units as the list: the smallest amount, 5, matches minPayMoney.
        minPayMoney=5;
        maxPayMoney=50000;

    }

    public void openPayDialog()
    {
        // m_payTypeTag must be set before this call; "0" opens the amount dialog on the UI thread,
        // and any other tag pays the fixed amount in m_payNum.
        if (m_payTypeTag.equals("0"))
        {
            m_gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run () {
                    PayDialog pd = new PayDialog(m_gameActivity);
                    pd.show();
                }
            });
        }
        else
        {
            // m_payNum must hold a whole number: "30" gives 30.0, while "6.5" throws
            // NumberFormatException before paySdk runs.
            m_payMoneyNum=Integer.parseInt(m_payNum);
            paySdk(m_payNum);
        }
    }

    public void loginSdk()
    {

    }

    public void douyinLogin()
    {

    }

    public void faceBookLogin()
    {

    }

    /**
     * Has an empty body in this class; permissionEnd calls it once the permission flow ends for
     * most channels.
     */
    public void initSdk()
    {

    }
    public void initTxSdk()
    {

    }
    public void paySdk(String price)
    {

    }
    public void AliPay(String username,String money,String jbnum,String payExStr)
    {

    }
    public void payGoldShop(String gold)
    {

    }
    public void paySdkMg(final String money, final String payExStr)
    {

    }
    public void douyinLevelUp(int lv)
    {

    }
    public void douyinEventPurchase()
    {

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        System.out.println("wly gameactivity dispatchKeyEvent:"+keyEvent.getKeyCode());
        // These two channels get the default key handling, which passes a back press on to
        // onKeyDown.
        if (getChanelPlatForm().equals("wlyxm")||getChanelPlatForm().equals("lequhonor"))
        {
            return super.dispatchKeyEvent(keyEvent);
        }
        else
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
         //退出前处理
            // Key-down is taken here too, so that onKeyDown does not log out a second time.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) logoutFromSdk();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent)
    {
        System.out.println("wly gameactivity onKeyDown:"+i);
        if (i == KeyEvent.KEYCODE_BACK)
        {
            logoutFromSdk();
        }

        return false;
    }

    public void logoutFromSdk ()
    {

    }

    public void logoutGame()
    {
        // This channel never sends the logout call to JavaScript.
        if (getChanelPlatForm().equals("lequhonor"))
        {
            return;
        }
        System.out.println("login logoutGame:cc.SDKMgr.logoutGame();");
        m_gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.SDKMgr.logoutGame();");

            }
        });
    }

    /**
     * Reads eight string fields from the role JSON; getString throws on a missing key, so the
     * fields after it keep their empty defaults while those before it keep the values read.
     */
    public void sendExtInfoToServer(String role)
    {

        String 	zoneId ="";				//游戏分区id
        String 	zoneName ="";			//游戏分区名称
        String 	roleId ="";				//游戏角色ID
        String 	roleName ="";			//游戏角色名
        String 	rolelvl ="";			//游戏角色等级
        String 	crTime =""; 			//游戏角色创建时间
        String      vipLvl ="";             //游戏角色vip等级
        String      acType ="";             //通知服务器的类型

        try
        {
            JSONObject role_datas = new JSONObject(role);
            zoneId=role_datas.getString("zoneId");				//游戏分区id
            zoneName=role_datas.getString("zoneName");		//游戏分区名称

            roleId=role_datas.getString("roleId");			//游戏角色ID
            roleName=role_datas.getString("roleName");		//游戏角色名
            rolelvl=role_datas.getString("rolelvl");			//游戏角色等级
            crTime=role_datas.getString("crTime");		    //游戏角色创建时间

            vipLvl=role_datas.getString("vipLv");		   //游戏角色vip等级
            acType=role_datas.getString("acType");		   //通知服务器的类型
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected  void onStart()
    {
        System.out.println("wly onStart");
        super.onStart();
    }

    @Override
    protected  void onStop()
    {
        System.out.println("wly onStop");

        super.onStop();
    }

    @Override
    protected  void onPause()
    {
        System.out.println("wly onpause");
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        System.out.println("wly onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        System.out.println("wly onDestroy");
        super.onDestroy();
    }

    public void wxLogin() {
    }
    public void qqLogin() {
    }
    public void getDeviceId_2()
    {
    }
    public void clickQQ()
    {
    }

    public void clickVX()
    {
    }

    /**
     * Scans the installed applications one by one and compares package names exactly, returning
     * true on the first match.
     */
    public boolean isApkInstall(String urlpackage)
    {

        List<ApplicationInfo> packages;
        PackageManager pm;

        pm=getPackageManager();
        packages=pm.getInstalledApplications(0);
        for (ApplicationInfo info:packages)
        {

            if (info.packageName.equals(urlpackage))
            {
                return true;
            }
        }
        return false;
    }

    public void setLayoutCutMode()
    {
        Log.d(LOG_TAG, "setLayoutCutMode");
        // Fullscreen is set on every version; the cutout setting below needs Android P or later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            return;
        }

        Log.d(LOG_TAG, "setLayoutCutMode LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS");
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Lets the game draw into the display cutout area instead of being letterboxed around it.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        this.getWindow().setAttributes(lp);
    }
}
