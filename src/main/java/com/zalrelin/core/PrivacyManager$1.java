package com.zalrelin.core;

import android.content.Context;

class PrivacyManager$1 implements Runnable {
    Context context;

    @Override
    public void run() {
        // EU users load only the required records; everyone else loads the active set.
        if (ConsentUtils.isEuUser(PrivacyManager.getAppContext())) {
            NecessaryLoader.loadRequiredConfig(context);
        } else {
            NecessaryLoader.loadAllConfig(context);
        }
    }
}
