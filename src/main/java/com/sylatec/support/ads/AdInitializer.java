package com.sylatec.support.ads;

import android.content.Context;

public class AdInitializer {

    public static void initAds(Context context) {
        // All setters must run before the final a() hands the built config to d_2.
        com.taldario.a.c_2.a_2 configBuilder = new com.taldario.a.c_2.a_2();

        configBuilder.a(new AdCallbackAdapter());
        configBuilder.a(new EmptyAdListener())
                .a(org.homeplanet.c.d_2.d(context))
                .a(new com.taldario.a.a_2.a_3(context.getApplicationContext(), 4).a(new CallShowAdapter(context)))
                .a(false)
                .b(true)
                .a();

        com.taldario.a.d_2.a(context, configBuilder.a());
    }

}
