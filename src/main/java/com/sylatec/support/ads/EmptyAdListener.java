/*
 * LockerListener whose onAction and onToggle callbacks both do nothing.
 */
package com.sylatec.support.ads;

import com.taldario.view.LockerConfig;

final class EmptyAdListener implements LockerConfig.LockerListener {

    @Override
    public final void onAction() {

    }

    @Override
    public final void onToggle(boolean status) {

    }
}
