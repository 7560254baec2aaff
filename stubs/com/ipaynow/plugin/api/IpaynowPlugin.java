// Stand-in for the ipaynow pay plug-in (a billing service, not served). pay() takes no money: it
// answers unpaid (respCode 02) through the receiver on the UI thread, unless a test's own call to
// setNextAnswer has set the next answer. It keeps the last form it was given.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {

    private static final IpaynowPlugin instance = new IpaynowPlugin();

    private ReceivePayResult receiver;
    private ResponseParams nextAnswer;
    public String lastForm;

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return new IpaynowLoading();
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /** For tests only: the answer that the next pay() gives. */
    public void setNextAnswer(ResponseParams answer) {
        nextAnswer = answer;
    }

    public void pay(String form) {
        lastForm = form;
        ResponseParams answer = nextAnswer;
        nextAnswer = null;
        if (answer == null) {
            answer = new ResponseParams();
            answer.respCode = "02";
            answer.respMsg = "not paid: no pay service here";
        }
        final ResponseParams result = answer;
        final ReceivePayResult target = receiver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(result);
            }
        });
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
