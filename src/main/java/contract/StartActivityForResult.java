/*
 * Passes a caller-built Intent through unchanged and hands back the result code and data Intent as
 * an ActivityResult, leaving their meaning to the caller.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The input is launched as given; no action or extras are added.
        return input;
    }

    /**
     * Wraps the raw Intent and result code as they are; nothing is interpreted.
     */
    @Override
    public final ActivityResult parseResult(Intent intent, int resultCode) {
        return new ActivityResult(resultCode, intent);
    }
}
