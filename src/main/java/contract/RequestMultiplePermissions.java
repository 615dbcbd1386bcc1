/*
 * Permission-request contract. createIntent packs the requested names into a request Intent.
 * getSynchronousResult answers without launching when nothing was asked or every permission is
 * already held. parseResult turns the returned names and grant codes into a name-to-granted map.
 * The request and the result carry the names under the same extra key, so parseResult reads back
 * the list that createIntent wrote.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override
    public final Intent createIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
        return intent;
    }

    @Override
    public final SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request returns an immediate result without checking anything.
        if (input.length == 0) {
            return new SynchronousResult<>(Collections.emptyMap());
        }
        // Stops at the first permission not held: for [camera, microphone] with camera denied, the
        // loop ends at index 0 and the method returns null.
        boolean allGranted = true;
        int length = input.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (ContextCompat.checkSelfPermission(context, input[i]) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            } else {
                i++;
            }
        }
        if (!allGranted) {
            // Null tells the caller there is no answer up front, so the request Intent gets
            // launched.
            return null;
        }
        int capacity = MapsKt.mapCapacity(input.length);
        // the map is never sized below 16 entries
        LinkedHashMap granted = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        // Insertion order follows the input; a duplicate name keeps a single entry.
        for (String permission : input) {
            // Every value is true because this point is reached only when every check passed.
            granted.put(permission, Boolean.TRUE);
        }
        return new SynchronousResult<>(granted);
    }

    @Override
    public final Map<String, Boolean> parseResult(Intent intent, int resultCode) {
        // The same empty map serves every early return.
        Map map = Collections.emptyMap();
        // Any code other than RESULT_OK, or a missing Intent, yields an empty map.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return map;
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return map;
        }
        ArrayList grantedFlags = new ArrayList(grantResults.length);
        for (int grantResult : grantResults) {
            // PERMISSION_GRANTED maps to true, anything else to false.
            grantedFlags.add(Boolean.valueOf(grantResult == PackageManager.PERMISSION_GRANTED));
        }
        // Dropping a null shifts the names after it against the results: names [A, null, B] with
        // results [granted, denied, granted] give A=true and B=false.
        ArrayList names = new ArrayList();
        for (String element : permissions) {
            if (element != null) {
                names.add(element);
            }
        }
        Iterator nameIterator = names.iterator();
        Iterator flagIterator = grantedFlags.iterator();
        ArrayList pairs = new ArrayList(Math.min(names.size(), grantedFlags.size()));
        // Pairs by position and stops at the shorter list: 3 names with 2 results give 2 entries.
        // Null names were dropped first.
        while (nameIterator.hasNext() && flagIterator.hasNext()) {
            pairs.add(new Pair(nameIterator.next(), flagIterator.next()));
        }
        // A name that appears twice keeps the flag from its last position.
        return MapsKt.toMap(pairs);
    }
}
