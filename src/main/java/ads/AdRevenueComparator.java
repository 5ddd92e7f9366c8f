/*
 * Compares two ad instances by the fill revenue of their ad objects, higher revenue first.
 */
package ads;

import java.util.Comparator;

import lorveno.AdInstance;
import lorveno.BaseAd;
import kotlin.comparisons.ComparisonsKt;

/* Orders instances by descending fill revenue; instances without an ad object count as null. */
public final class AdRevenueComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        AdInstance adInstance = (AdInstance) t;
        AdInstance adInstance2 = (AdInstance) t2;
        BaseAd adObject2 = adInstance2.getAdObject();
        Double revenue2 = adObject2 != null ? Double.valueOf(adObject2.getMAdFillRevenue()) : null;
        BaseAd adObject = adInstance.getAdObject();
        // The arguments are swapped, which makes the order descending. compareValues ranks null
        // below any number, so an instance without an ad object sorts last.
        return ComparisonsKt.compareValues(revenue2, adObject != null ? Double.valueOf(adObject.getMAdFillRevenue()) : null);
    }
}
