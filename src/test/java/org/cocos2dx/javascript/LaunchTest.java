/*
 * Follows GameActivity's permission flow: the launch asks with request code 1, a request from JS
 * asks with code 2, and onRequestPermissionsResult decides whether to ask again, stores the code
 * in rms under permissionInit and sets hasPermitted and hasInit. The tests call that method
 * themselves as the user's answer, after setting grants or rationale on the shadows.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The start: launches the game and grants what it asks for, as a user who agrees. */
    @Test
    public void startsFromTheLauncherAndAGrantEndsThePermissionFlow() throws Exception {
        // Sends android.util.Log output to standard out, so the launch's log lines show with the
        // test output.
        ShadowLog.stream = System.out;
        GameActivity activity = Game.launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertFalse(GameActivity.hasPermitted);

        // The permissions are granted on the shadow as well as in the results array, which new
        // int[] fills with 0, the value of PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);

        assertTrue(GameActivity.hasPermitted);
        assertTrue(GameActivity.hasInit);
        // permissionInit holds the code of the request last answered: 1 here, 2 after the JS
        // request in the last test.
        assertEquals("1", GameActivity.rms.get("permissionInit"));
    }

    @Test
    public void aDenialOnThisForcedChannelAsksAgainUntilDeniedForGood() throws Exception {
        GameActivity activity = Game.launch();
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Android offers a rationale after a denial that the user may still change.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(first.requestedPermissions[0], true);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1, first.requestedPermissions, denied);

        PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A denial while a rationale is on offer brings a new request with code 1, and
        // permissionInit is already 1 though the flow has not ended.
        assertNotSame(first, again);
        assertEquals(1, again.requestCode);
        assertFalse(GameActivity.hasPermitted);
        assertEquals("1", GameActivity.rms.get("permissionInit"));

        // "Don't ask again": Android denies at once and offers no rationale, so asking again would loop.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(first.requestedPermissions[0], false);
        activity.onRequestPermissionsResult(1, again.requestedPermissions, denied);
        // No new request is made, the last one being the same object, and hasPermitted still turns
        // true although the permission was denied.
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        assertTrue(GameActivity.hasPermitted);
    }

    @Test
    public void jsAsksForOnePermissionWithCode2AndTheAnswerIsKept() throws Exception {
        GameActivity activity = Game.launch();
        GameTools.checkSinglePermission(Manifest.permission.READ_SMS);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.READ_SMS, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("2", GameActivity.rms.get("permissionInit"));
        assertFalse(GameActivity.hasPermitted);
    }
}
