// Stand-in for the Oppo ad SDK's INativeComplianceListener (see MobAdManager).
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeComplianceListener {
    void onClick(View view);

    void onClose();
}
