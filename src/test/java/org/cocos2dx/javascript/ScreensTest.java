/*
 * Exercises what GameTools opens: PayDialog, the direct payment path, MyVideoPlayer and the
 * installer intent. A request with payTypeTag 0 opens the dialog, while another tag pays payNum at
 * once; the dialog's layout is the only child of android.R.id.content, amount buttons first,
 * number field and OK button last.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String payJson(String tag, String num) {
        // Builds the JSON pay request for payFromSdk; only payTypeTag and payNum vary between
        // tests.
        return "{\"username\":\"u\",\"serverid\":\"1\",\"loginname\":\"l\",\"roleName\":\"r\",\"payTypeTag\":\""
                + tag + "\",\"payNum\":\"" + num + "\",\"exStr\":\"x\",\"giftname\":\"g\",\"servername\":\"s\"}";
    }

    private static LinearLayout openDialog() throws Exception {
        Game.launch();
        GameTools.payFromSdk(payJson("0", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aTapOnAnAmountPaysItAndCloses() throws Exception {
        LinearLayout layout = openDialog();
        // Index 1 is the second allpayMoney amount, which the test expects to be 10.
        Button ten = (Button) layout.getChildAt(1);
        assertEquals("10", ten.getText().toString());
        ten.performClick();
        assertEquals(10.0, GameActivity.m_payMoneyNum, 0);
        assertEquals("10", GameActivity.m_payNum);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTypedAmountOutsideTheLimitsIsRefusedAndOneWithinIsPaid() throws Exception {
        LinearLayout layout = openDialog();
        int count = layout.getChildCount();
        // The field and OK button are the last two children because PayDialog adds them after all
        // amount buttons.
        EditText input = (EditText) layout.getChildAt(count - 2);
        Button confirm = (Button) layout.getChildAt(count - 1);
        // Zeroed, as the field is static, so a refused amount can't be mistaken for an earlier
        // payment.
        GameActivity.m_payMoneyNum = 0;

        input.setText(String.valueOf(GameActivity.maxPayMoney + 1));
        confirm.performClick();
        assertEquals("5-50000", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, GameActivity.m_payMoneyNum, 0);

        // Empty text fails to parse, becomes -1 and falls below the lower bound, so the dialog
        // stays open.
        input.setText("");
        confirm.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        input.setText("77");
        confirm.performClick();
        assertEquals(77, GameActivity.m_payMoneyNum, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anotherTagPaysTheGivenAmountWithoutADialog() throws Exception {
        Game.launch();
        GameTools.payFromSdk(payJson("1", "30"));
        assertEquals(30, GameActivity.m_payMoneyNum, 0);
        // No dialog was shown in this test, and Robolectric resets ShadowDialog between tests, so
        // the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void playVideoStartsThePlayerOnThatFileAndItFinishesAtTheEnd() throws Exception {
        GameActivity activity = Game.launch();
        GameTools.playVideo("/sdcard/intro.mp4");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoPlayer.class.getName(), started.getComponent().getClassName());

        // Robolectric starts no activity by itself, so the intent is handed to a new MyVideoPlayer
        // here; its onCreate reads the static path playVideo kept.
        MyVideoPlayer player = Robolectric.buildActivity(MyVideoPlayer.class, started).setup().get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
        // Calling the listener directly plays the video's end; null works because the listener
        // ignores its MediaPlayer.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void installPackageOpensTheInstallerThroughTheFileProvider() throws Exception {
        GameActivity activity = Game.launch();
        GameTools.installPackage("");
        assertNull(shadowOf(activity).getNextStartedActivity());

        File apk = new File(activity.getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        GameTools.installPackage(apk.getPath());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        // The file reaches the installer as a content URI under the authority package +
        // .fileprovider, not as a file path.
        assertEquals("content://com.welvavex.lying.maingame.fileprovider/files/update.apk",
                started.getData().toString());
    }
}
