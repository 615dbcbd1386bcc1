/*
 * Declares a contract that turns an input into an Intent and a result Intent with its code into an
 * output; the base getSynchronousResult throws on a null context and otherwise returns null.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {
    public abstract O parseResult(Intent intent, int resultCode);

    public abstract Intent createIntent(Context context, I input);

    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public static final class SynchronousResult<T> {
        public final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }
    }
}
