/*
 * Wraps another comparator and, when it reports a tie, orders the two ad instances by descending
 * fill revenue. A missing ad object counts as a null revenue.
 */
package ads;

import java.util.Comparator;

import lorveno.AdInstance;
import lorveno.BaseAd;
import kotlin.comparisons.ComparisonsKt;

/* Uses the delegate first and breaks ties by descending fill revenue. */
public final class FallbackComparator implements Comparator {
    public final Comparator delegate;

    public FallbackComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object t, Object t2) {
        int compare = this.delegate.compare(t, t2);
        // Revenue is compared only on a tie. For example, with ReadyStateComparator as the
        // delegate, two ready instances fall through to revenue, and one at 2.0 precedes one at
        // 1.0.
        if (compare == 0) {
            AdInstance adInstance = (AdInstance) t2;
            BaseAd adObject = adInstance.getAdObject();
            Double revenue = adObject != null ? Double.valueOf(adObject.getMAdFillRevenue()) : null;
            AdInstance adInstance2 = (AdInstance) t;
            BaseAd adObject2 = adInstance2.getAdObject();
            // Passing t2's revenue first reverses the order. Null ranks lowest, so among tied
            // instances those without an ad object go last.
            return ComparisonsKt.compareValues(revenue, adObject2 != null ? Double.valueOf(adObject2.getMAdFillRevenue()) : null);
        }
        return compare;
    }
}
