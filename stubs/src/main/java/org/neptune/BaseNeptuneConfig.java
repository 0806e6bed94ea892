// Stand-in for the maker's "neptune" remote-config client: the app-side config base class.
package org.neptune;

import java.util.Map;

import org.neptune.bean.ServerUrls;
import org.neptune.event.EventLogger;

public abstract class BaseNeptuneConfig {

    protected final String packageName;

    public BaseNeptuneConfig(String packageName) {
        this.packageName = packageName;
    }

    protected abstract EventLogger createEventLogger();

    public abstract String getVersionName();

    public abstract ServerUrls getServerUrls();

    public abstract Map getExtraParams();
}
