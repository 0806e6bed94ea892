/*
 * Builds a LockerConfig with empty callbacks, the channel id as name, one view action built with
 * argument 4 and backed by CallShowAdapter, auto start off and sound on. It then passes the config
 * to LockerManager.init.
 */
package com.sylatec.support.ads;

import android.content.Context;

import com.taldario.view.LockerConfig;
import com.taldario.view.LockerManager;
import com.taldario.view.ViewInfoRegistry;

import org.homeplanet.id.IdHelper;

public class AdInitializer {

    public static void initAds(Context context) {
        // All setters must run before the final build() hands the built config to LockerManager.
        LockerConfig.LockerConfigBuilder configBuilder = new LockerConfig.LockerConfigBuilder();

        configBuilder.setCallback(new AdCallbackAdapter());
        // The result of this chained build() is discarded. LockerManager gets the config from the
        // second build() on the same builder.
        configBuilder.setListener(new EmptyAdListener())
                .setName(IdHelper.getChannelId(context))
                .addAction(new ViewInfoRegistry.ViewInfoBuilder(context.getApplicationContext(), 4).setCallback(new CallShowAdapter(context)))
                .setAutoStart(false)
                .setPlaySound(true)
                .build();

        LockerManager.init(context, configBuilder.build());
    }

}
