/*
 * Takes a JSON order from the game, turns it into a sorted key=value form string on a background
 * task, and hands that string to the payment plugin, which reports back through
 * onIpaynowTransResult. payGoldShop drives the flow: createPayMessage fills the shared reqParams
 * map, then GetMessage copies that map when it is constructed and works only on its copy. The
 * plugin must be initialized in onCreate before any payment and is released in onDestroy. Result
 * codes are mapped to a toast plus the success or failure hook.
 */
package com.welvavex.lying.maingame.ipaynow;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.GameActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ipayActivity extends GameActivity implements ReceivePayResult {

    /**
     * Reused for every order; cleared and refilled by createPayMessage, so it holds only the
     * latest order's fields.
     */
    public HashMap<String, String> reqParams = new HashMap<String, String>();
    private final String appId = "YOUR_APP_ID";
    private final String notifyUrl = "http://pay.example/pay/notify/t/appwx";
    private final String wxSubAppId = "YOUR_WX_SUB_APP_ID";// 微信公众号ID


    private IpaynowPlugin mIpaynowplugin;
    private IpaynowLoading mLoadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so both fields are ready before the parent's onCreate runs.
        mIpaynowplugin = IpaynowPlugin.getInstance().init(this);
        mLoadingDialog = mIpaynowplugin.getDefaultLoading();
        super.onCreate(savedInstanceState);
    }

    @Override public void payGoldShop(String jsonStr) {
        createPayMessage(jsonStr);
        // Must follow createPayMessage, because GetMessage snapshots reqParams when it is
        // constructed here.
        new GetMessage().execute();
    }

    public void createPayMessage(String jsonStr) {
        reqParams.clear();
        JSONObject obj;
        try {
            // A malformed string is only logged, leaving reqParams empty; getString turns
            // non-string values into text, e.g. 5 becomes "5".
            obj = new JSONObject(jsonStr);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {// 遍历JSONObject
                String key = it.next();
                String value = obj.getString(key);
                System.out.println("key: " + key + ",value:" + value);
                reqParams.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 表单的字符串
     *
     * @param params
     * @param isSort      是否排序
     * @param isUrlEncode 是否对value值urlencode
     * @return 返回表单信息
     */
    public static String createFormString(Map<String, String> params, boolean isSort, boolean isUrlEncode) {
        // Example: {b=2, a=1} with isSort gives "a=1&b=2"; no ampersand follows the last pair, and
        // an empty map gives an empty string.
        List<String> keys = new ArrayList<String>(params.keySet());
        if (isSort) {
            Collections.sort(keys);// 排序
        }
        StringBuilder formData = new StringBuilder();
        for (int index = 0; index < keys.size(); index++) {
            String key = keys.get(index);
            String value = params.get(key);

            if (isUrlEncode) {
                // Only values are encoded; keys go in as they are.
                value = UrlEncodeUtils.urlEncode(value);
            }
            if (index == keys.size() - 1) {
                formData.append(key).append("=").append(value);
            } else {
                formData.append(key).append("=").append(value).append("&");
            }
        }
        return formData.toString();
    }

    public class GetMessage extends AsyncTask<String, Integer, String> {
        // This order's own copy, so that a later payGoldShop cannot clear or change it meanwhile.
        private final Map<String, String> orderParams = new HashMap<String, String>(reqParams);

        /**
         * 这里的 String 参数对应 AsyncTask 中的第一个参数 。
         * 这里的 String 返回值对应 AsyncTask 的第三个参数
         * 该方法并不运行在 UI 线程当中，主要用于异步操作，所有在该方法中不能对 UI 当中的空间进行设置和修改
         * 但是可以调用 publishProgress方法触发onProgressUpdate 对UI进行操作
         */
        @Override protected String doInBackground(String... params) {
            // Sorted and not encoded; mhtReserved gets its own encoding in onPostExecute.
            return createFormString(orderParams, true, false);
        }

        @Override protected void onPostExecute(String result) {
            Log.d(LOG_TAG, "requestMessage:" + result);
            mLoadingDialog.dismiss();
            String mhtReserved = orderParams.get("mhtReserved");
            if (!TextUtils.isEmpty(mhtReserved)) {
                // Only mhtReserved is URL-encoded, replacing its raw text in the sorted string,
                // e.g. mhtReserved=a b becomes mhtReserved=a+b; the contains check skips the
                // replacement when that text isn't found.
                if (result.contains("mhtReserved=" + mhtReserved)) {
                    result = result.replace("mhtReserved=" + mhtReserved, "mhtReserved=" + URLEncoder.encode(mhtReserved));
                }
            }
            // Runs on the UI thread; the outcome comes back to this activity through
            // onIpaynowTransResult.
            mIpaynowplugin.setCustomLoading(mLoadingDialog).setCallResultReceiver(ipayActivity.this).pay(result);
        }
    }

    @Override public void onIpaynowTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        StringBuilder sb = new StringBuilder();
        // Codes: 00 success, 02 cancel, 01 failure, 03 unknown; every code except 00 calls
        // payFailCallBack, including unlisted ones.
        if (respCode.equals("00")) {
            sb.append("交易状态:成功");
            paySucCallBack();
        } else if (respCode.equals("02")) {
            sb.append("交易状态:取消");
            payFailCallBack();
        } else if (respCode.equals("01")) {
            sb.append("交易状态:失败");
            sb.append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);
            payFailCallBack();
        } else if (respCode.equals("03")) {
            sb.append("交易状态:未知").append("\n").append("原因:" + respMsg);
            payFailCallBack();
        } else {
            sb.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
            payFailCallBack();
        }
        Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG).show();
        Log.d(LOG_TAG,"onIpaynowTransResult:"+sb.toString());
    }

    public void paySucCallBack() {}

    public void payFailCallBack() {}

    @Override public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override public void onPluginError(Throwable e) {}

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the plugin after the parent's teardown.
        mIpaynowplugin.onActivityDestroy();
    }
}
