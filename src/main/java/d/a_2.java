package d;

import android.content.Context;
import android.content.Intent;

import checks.NullChecks;

import java.io.Serializable;

public abstract class a_2<I, O> {
    public abstract Object c(Intent intent, int resultCode);

    public abstract Intent a(Context context, Object input);

    /**
     * The default null means no result is available up front; subclasses may return one.
     */
    public a_3<O> b(Context context, Object input) {
        NullChecks.checkParameterNotNull("context", context);
        return null;
    }

    public static final class a_3<T> {
        public final T a;

        public a_3(Serializable value) {
            this.a = (T) value;
        }
    }
}
