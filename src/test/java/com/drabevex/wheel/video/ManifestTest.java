/*
 * Checks through Robolectric's package manager that the app's own C2D_MESSAGE permission is
 * declared with signature protection, so only apps signed with the same key can be granted it.
 */
package com.drabevex.wheel.video;

import static org.junit.Assert.assertEquals;

import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void c2dMessageIsTheDeclaredOwnPermission() throws Exception {
        PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.protectionLevel);
    }
}
