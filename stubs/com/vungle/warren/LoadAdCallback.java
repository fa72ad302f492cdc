/* Stand-in for Vungle's LoadAdCallback (stubs/: ad services are not rebuilt). */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
