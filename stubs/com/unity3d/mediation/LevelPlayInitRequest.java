// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation;

import java.util.List;

public final class LevelPlayInitRequest {

    private LevelPlayInitRequest() {
    }

    public static final class Builder {
        /**
         * The app key, formats and user id are dropped here, while LevelPlay's request carries
         * them into init.
         */
        public Builder(String appKey) {
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> adFormats) {
            return this;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest();
        }
    }
}
