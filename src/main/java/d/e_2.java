package d;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import checks.NullChecks;

public final class e_2 extends a_2<Intent, ActivityResult> {
    @Override
    public final Intent a(Context context, Object o) {
        Intent input = (Intent) o;
        NullChecks.checkParameterNotNull("context", context);
        NullChecks.checkParameterNotNull("input", input);
        return input;
    }

    /**
     * Wraps the raw Intent and result code as they are; nothing is interpreted.
     */
    @Override
    public final Object c(Intent intent, int resultCode) {
        return new ActivityResult(resultCode, intent);
    }
}
