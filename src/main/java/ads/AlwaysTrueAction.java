/*
 * A Kotlin function that unboxes its Boolean argument and returns TRUE whatever the input.
 */
package ads;

import kotlin.jvm.functions.Function1;

public final class AlwaysTrueAction implements Function1 {
    @Override
    public Object invoke(Object obj) {
        return invoke(((Boolean) obj).booleanValue());
    }

    public final Boolean invoke(boolean z) {
        return Boolean.TRUE;
    }
}
