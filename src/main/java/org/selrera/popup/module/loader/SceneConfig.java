/*
 * Keeps a static map from scene class names to integer scene types, which load() fills and
 * SceneLoader reads to build scenes.
 */
package org.selrera.popup.module.loader;

import java.util.HashMap;

/**
 * 场景类名 -> 场景类型
 */
public class SceneConfig {

    public static HashMap<String, Integer> sceneClasses = new HashMap<>();

    public static boolean loaded;

    public static void load() {
        // Refills unless the map is already non-empty and loaded is set.
        if (sceneClasses.size() > 0 && loaded) {
            return;
        }

        loaded = true;

        sceneClasses.put("org.selrera.popup.module.scene.popup.SceneTiming", 1);
        sceneClasses.put("org.selrera.popup.module.scene.popup.SceneAppChange", 0);
        sceneClasses.put("org.selrera.popup.module.scene.lokcer.SceneUnlock", 2);
    }
}
