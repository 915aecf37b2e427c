// Stand-in for the support library's ContextCompat (com.android.support:support-compat, not served
// here): KPermissions 1.0.0 calls checkSelfPermission to see whether a permission is already granted.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
