/*
 * Drives GameTools.payGoldShop against IpaynowPlugin: pay() launches the game, runs async tasks
 * inline, sets the plugin's next answer and idles the main looper, so the posted answer and its
 * toast are done before the toast is read.
 */
package com.welvavex.lying.maingame.ipaynow;

import static org.junit.Assert.assertEquals;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;

import org.cocos2dx.javascript.Game;
import org.cocos2dx.javascript.GameTools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IpayActivityTest {

    private static String pay(ResponseParams answer) throws Exception {
        Game.launch();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        IpaynowPlugin.getInstance().setNextAnswer(answer);
        GameTools.payGoldShop("{\"mhtOrderNo\":\"n1\",\"appId\":\"a1\",\"mhtReserved\":\"x y&z\"}");
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static ResponseParams answer(String respCode, String errorCode, String respMsg) {
        ResponseParams answer = new ResponseParams();
        answer.respCode = respCode;
        answer.errorCode = errorCode;
        answer.respMsg = respMsg;
        return answer;
    }

    @Test
    public void payGoldShopSendsTheSortedFormAndAnUnpaidAnswerIsCancelled() throws Exception {
        // A null answer lets the plugin reply with respCode 02, which the game shows as the
        // cancelled state.
        assertEquals("交易状态:取消", pay(null));
        // The form is keys sorted by name, joined with & and form-encoded: the space in x y&z
        // becomes + and its & becomes %26.
        assertEquals("appId=a1&mhtOrderNo=n1&mhtReserved=x+y%26z", IpaynowPlugin.getInstance().lastForm);
    }

    @Test
    public void successAndFailureAnswersShowTheirState() throws Exception {
        assertEquals("交易状态:成功", pay(answer("00", null, null)));
        // A failure adds a newline, the error code and the message.
        assertEquals("交易状态:失败\n错误码:E1原因:no money", pay(answer("01", "E1", "no money")));
    }
}
