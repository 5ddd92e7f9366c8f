/*
 * Orders ad instances so that ready ones come before those that are not ready.
 */
package ads;

import java.util.Comparator;

import lorveno.AdInstance;
import kotlin.comparisons.ComparisonsKt;

/* Orders ready instances before not-ready ones. */
public final class ReadyStateComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        AdInstance adInstance = (AdInstance) t;
        AdInstance adInstance2 = (AdInstance) t2;
        // Boolean order puts false before true, and swapping the arguments reverses that, so ready
        // instances come first.
        return ComparisonsKt.compareValues(Boolean.valueOf(adInstance2.isReady()), Boolean.valueOf(adInstance.isReady()));
    }
}
