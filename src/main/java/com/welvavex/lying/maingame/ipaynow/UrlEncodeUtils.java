/*
 * Wraps the JDK URL encoder and decoder with UTF-8, logging a failure and returning an empty
 * string instead of throwing a checked exception.
 */
package com.welvavex.lying.maingame.ipaynow;

import com.ipaynow.plugin.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncodeUtils {

    public static String urlDecode(String string) {
        // Stays empty if UTF-8 is reported unsupported, so callers get "" rather than null.
        String result = "";
        try {
            result = URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("URL解码失败");
        }
        return result;
    }

    public static String urlEncode(String string) {
        String result = "";
        try {
            result = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("URL编码失败");
        }
        return result;
    }
}
