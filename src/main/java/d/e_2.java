package d;

import android.content.Intent;

import androidx.activity.j_2;

public final class e_2 extends a_2<Intent, c.a_2> {
    @Override
    public final Intent a(j_2 context, Object o) {
        Intent input = (Intent) o;
        s5.j_2.f("context", context);
        s5.j_2.f("input", input);
        return input;
    }

    /**
     * Wraps the raw Intent and result code as they are; nothing is interpreted.
     */
    @Override
    public final Object c(Intent intent, int resultCode) {
        return new c.a_2(intent, resultCode);
    }
}
