/*
 * Base for scenes that SceneLoader starts when isEnable is true and destroys once it turns false.
 */
package org.selrera.popup.module.scene;

import android.content.Context;

public abstract class Scene<T> {
    public abstract void startWork(Context context);

    /**
     * 场景达成
     */
    public abstract void achieve(Context context, T t);

    /**
     * 销毁场景
     */
    public abstract void destroy(Context context);

    public abstract boolean isEnable(Context context);
}
