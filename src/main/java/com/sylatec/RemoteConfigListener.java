/*
 * Forwards remote-configuration events to feature modules. For a config update, the superclass
 * handles the bean first. handleConfig then keeps only modules whose name matches a fixed list,
 * ignoring case, and handleModule passes the value of each update entry to that module's
 * component. A file update notifies four components with the module name, in a fixed order, and an
 * activation success is ignored.
 */
package com.sylatec;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.view.LockerManager;

import java.util.List;

import org.neptune.bean.ActivationBean;
import org.neptune.bean.RemoteConfigUpdateBean;
import org.selrera.popup.module.manager.SceneManager;

public class RemoteConfigListener extends org.neptune.a.b_2.a_2 {
    /**
     * This context is kept for the listener's lifetime and passed to every receiver below.
     */
    private Context context;

    public RemoteConfigListener(Context context) {
        this.context = context;
    }


    @Override
    public void onRemoteConfigUpdate(RemoteConfigUpdateBean bean) {
        // The superclass sees the bean before the module dispatch runs.
        super.onRemoteConfigUpdate(bean);
        handleConfig(bean);
    }

    @Override
    public void onFileUpdate(String moduleName, String filePath) {
        // Every file change goes to all four receivers with the same module name, with no
        // filtering here, and filePath is not used.
        SceneManager.onPropFileChanged(context, moduleName);
        org.galvalor.ship.a_2.a(context).a(context, moduleName);
        LockerManager.onPropFileChanged(context, moduleName);
        org.staturn.control_sdk.a.a_2.a(context, moduleName);
    }

    @Override
    public void onActivateSuccess(ActivationBean bean) {

    }

    /**
     * 只处理下列模块的配置。
     */
    private void handleConfig(RemoteConfigUpdateBean bean) {
        // A null bean, a null module list, null entries and modules with an empty name are skipped
        // without error.
        if (bean == null) return;
        List<RemoteConfigUpdateBean.ModuleBean> moduleBeans = bean.c;
        if (moduleBeans == null) return;
        for (RemoteConfigUpdateBean.ModuleBean moduleBean : moduleBeans) {
            if (moduleBean == null || TextUtils.isEmpty(moduleBean.a))
                continue;
            // The match ignores case, so "notifyclean" passes. "g_trade_game_app_v1" and
            // "NotifyClean" pass this filter but match no branch in handleModule, so nothing is
            // dispatched for them.
            if ("g_trade_game_app_v1".equalsIgnoreCase(moduleBean.a)
                    ||"g_trade_locker_v5_ad".equalsIgnoreCase(moduleBean.a)
                    ||"g_trade_locker_v5".equalsIgnoreCase(moduleBean.a)
                    ||"g_popup_scene".equalsIgnoreCase(moduleBean.a)
                    ||"NotifyClean".equalsIgnoreCase(moduleBean.a)
                    ||"Trade_NotifyAds".equalsIgnoreCase(moduleBean.a)
                    ||"Trade_SkConfig".equalsIgnoreCase(moduleBean.a)
                    ||"Trade_CallShow".equalsIgnoreCase(moduleBean.a))

            handleModule(moduleBean);
        }
    }

    private void handleModule(RemoteConfigUpdateBean.ModuleBean moduleBean) {
        List<RemoteConfigUpdateBean.ConfigUpdateBean> updateBeans = moduleBean.d;
        // A null or empty update list ends the work for this module. Otherwise the module name is
        // tested again for each entry, and only entry field a is forwarded.
        if (updateBeans == null || updateBeans.isEmpty()) return;
        for (RemoteConfigUpdateBean.ConfigUpdateBean updateBean : updateBeans) {
            if ("Trade_CallShow".equalsIgnoreCase(moduleBean.a)) {
                org.enceladus.callshow.b.a_2.a(context).a(updateBean.a);
            } else if ("Trade_NotifyAds".equalsIgnoreCase(moduleBean.a)) {
                org.mimas.notify.f_2.a(context).a(updateBean.a);
            } else if ("g_popup_scene".equalsIgnoreCase(moduleBean.a)) {
                org.selrera.popup.module.manager.SceneManager.applyUpdate(context, updateBean.a);
            } else if ("g_trade_locker_v5_ad".equalsIgnoreCase(moduleBean.a)||
                    "g_trade_locker_v5".equalsIgnoreCase(moduleBean.a)
                    ) {
                // Both locker module names go to the same LockerManager.sendMessage.
                com.taldario.view.LockerManager.sendMessage(context, updateBean.a);
            } else if ("Trade_SkConfig".equalsIgnoreCase(moduleBean.a)) {
                org.staturn.control_sdk.a.a_2.b(context, updateBean.a);
            }

        }
    }

}
