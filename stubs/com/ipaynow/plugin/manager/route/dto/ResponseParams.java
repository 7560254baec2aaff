// Stand-in for the ipaynow pay plug-in's answer to a payment (a billing service, not served).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
