/*
 * Callback that shows the banner for a placement at a chosen position, ignoring its Boolean
 * argument and returning true.
 */
package ads;

import com.evlaLin.mediation.sdk.enums.BannerPosition;

import kotlin.jvm.functions.Function1;

public final class RequestedBannerShowAction implements Function1 {
    public final String placementId;
    public final BannerPosition position;

    public RequestedBannerShowAction(String placementId, BannerPosition position) {
        this.placementId = placementId;
        this.position = position;
    }

    @Override
    public Object invoke(Object obj) {
        // The untyped entry unboxes its argument, so a null or non-Boolean one throws.
        return invoke(((Boolean) obj).booleanValue());
    }

    public final Boolean invoke(boolean hidden) {
        AdManager.INSTANCE.showBannerAd(this.placementId, true, this.position);
        return Boolean.TRUE;
    }
}
