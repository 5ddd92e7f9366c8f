package ads;

import com.evlaLin.mediation.sdk.enums.BannerPosition;

import kotlin.jvm.functions.Function1;

public final class BannerShowAction2 implements Function1 {
    public final String $placementId;
    public final BannerPosition $position;

    public BannerShowAction2(String str, BannerPosition bannerPosition) {
        this.$placementId = str;
        this.$position = bannerPosition;
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Boolean) obj).booleanValue());
    }

    public final Boolean invoke(boolean z) {
        AdManager.INSTANCE.showBannerAd(this.$placementId, true, this.$position);
        return Boolean.TRUE;
    }
}
