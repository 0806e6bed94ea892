// Stand-in for the maker's "neptune" remote-config client: the update listener base class.
package org.neptune.a;

import org.neptune.CloudValues;
import org.neptune.bean.ActivationBean;
import org.neptune.bean.RemoteConfigUpdateBean;

public class b_2 {

    public abstract static class a_2 {

        /**
         * Stores every entry of every module in the CloudValues store. Each entry's payload is
         * "key=value" lines, the form of the app's .prop files.
         */
        public void onRemoteConfigUpdate(RemoteConfigUpdateBean bean) {
            if (bean == null || bean.c == null) {
                return;
            }
            for (RemoteConfigUpdateBean.ModuleBean module : bean.c) {
                if (module == null || module.d == null) {
                    continue;
                }
                for (RemoteConfigUpdateBean.ConfigUpdateBean entry : module.d) {
                    if (entry != null) {
                        CloudValues.store(entry.a);
                    }
                }
            }
        }

        /** fileName is the updated file's name, e.g. "t_p_p_a.prop"; filePath is where it lies. */
        public abstract void onFileUpdate(String fileName, String filePath);

        public abstract void onActivateSuccess(ActivationBean bean);
    }
}
