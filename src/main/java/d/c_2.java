package d;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import checks.NullChecks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class c_2 extends a_2<String[], Map<String, Boolean>> {
    @Override
    public final Intent a(Context context, Object o) {
        String[] input = (String[]) o;
        NullChecks.checkParameterNotNull("context", context);
        NullChecks.checkParameterNotNull("input", input);
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        NullChecks.checkExpressionNotNull("Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)", intent);
        return intent;
    }

    @Override
    public final a_2.a_3<Map<String, Boolean>> b(Context context, Object o) {
        String[] input = (String[]) o;
        NullChecks.checkParameterNotNull("context", context);
        NullChecks.checkParameterNotNull("input", input);
        // An empty request returns an immediate result without checking anything.
        if (input.length == 0) {
            return new a_2.a_3<>((Serializable) Collections.emptyMap());
        }
        boolean allGranted = true;
        int length = input.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (ContextCompat.checkSelfPermission(context, input[i]) != 0) {
                allGranted = false;
                break;
            } else {
                i++;
            }
        }
        if (!allGranted) {
            return null;
        }
        int capacity = MapsKt.mapCapacity(input.length);
        // the map is never sized below 16 entries
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        // Insertion order follows the input; a duplicate name keeps a single entry.
        for (String str : input) {
            linkedHashMap.put(str, Boolean.TRUE);
        }
        return new a_2.a_3<>(linkedHashMap);
    }

    @Override
    public final Object c(Intent intent, int resultCode) {
        Map map = Collections.emptyMap();
        // -1 is Activity.RESULT_OK; any other code or a missing Intent yields an empty map.
        if (resultCode != -1 || intent == null) {
            return map;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return map;
        }
        ArrayList arrayList = new ArrayList(intArrayExtra.length);
        for (int i : intArrayExtra) {
            // A grant result of 0 (PERMISSION_GRANTED) maps to true, anything else to false.
            arrayList.add(Boolean.valueOf(i == 0));
        }
        ArrayList arrayList2 = new ArrayList();
        for (String element : stringArrayExtra) {
            if (element != null) {
                arrayList2.add(element);
            }
        }
        Iterator it = arrayList2.iterator();
        Iterator it2 = arrayList.iterator();
        ArrayList arrayList3 = new ArrayList(Math.min(arrayList2.size(), arrayList.size()));
        // Pairs by position and stops at the shorter list: 3 names with 2 results give 2 entries.
        // Null names were dropped first.
        while (it.hasNext() && it2.hasNext()) {
            arrayList3.add(new Pair(it.next(), it2.next()));
        }
        return MapsKt.toMap(arrayList3);
    }
}
