/*
 * Builds scene objects by reflection from the class names in SceneConfig, starts the ones that
 * report themselves enabled, and keeps them in a shared static map keyed by class name. start()
 * needs SceneConfig.load() to have run first, or the map it walks is empty and nothing starts.
 * releaseDisabled() later destroys and drops any stored scene whose enable check now fails, so a
 * later start() can build it again. initTimingIfNeeded() separately records a first-install time
 * in PopupPrefs.
 */
package org.selrera.popup.module.loader;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.selrera.popup.module.scene.Scene;
import org.selrera.popup.module.scene.popup.prefs.PopupPrefs;

/**
 * 1.初始化所有场景
 * 2.销毁无效场景
 */
public class SceneLoader {

    public static HashMap<String, Scene> scenes = new HashMap<>();

    public static void start(Context context) {

        if (context == null) {
            return;
        }

        HashMap<String, Integer> items = SceneConfig.sceneClasses;
        for (Map.Entry<String, Integer> item : items.entrySet()) {
            try {
                String key = item.getKey();
                // Scenes already in the map are skipped, so calling start() again only adds the
                // ones still missing.
                if (key.isEmpty() || scenes.containsKey(key)) {
                    continue;
                }

                Class<? extends Scene> sceneClass = Class.forName(key).asSubclass(Scene.class);
                if (sceneClass != null) {
                    // Uses the no-argument constructor, and setAccessible lets a non-public one be
                    // called.
                    Constructor sceneConstructor = sceneClass.getDeclaredConstructor((Class[])null);
                    sceneConstructor.setAccessible(true);
                    Scene scene = (Scene) sceneConstructor.newInstance();

                    // Only enabled scenes are started and stored; a disabled one is dropped and is
                    // built again on the next start().
                    if (scene.isEnable(context.getApplicationContext())) {
                        scene.startWork(context.getApplicationContext());
                        scenes.put(key, scene);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseDisabled(Context context) {

        //销毁场景
        HashMap<String, Scene> releases = new HashMap<>();

        // Matches are collected first and removed in a second loop, because removing from scenes
        // while iterating its entrySet would throw ConcurrentModificationException.
        for (Map.Entry<String, Scene> item : scenes.entrySet()) {
            if (item.getValue() != null) {
                Scene scene = item.getValue();
                if (!scene.isEnable(context)) {
                    scene.destroy(context);
                    releases.put(item.getKey(), item.getValue());
                }
            }
        }

        //清理引用
        for (Map.Entry<String, Scene> item : releases.entrySet()) {
            if (!TextUtils.isEmpty(item.getKey())) {
                scenes.remove(item.getKey());
            }
        }
    }

    /**
     * 初始化惯性弹优化
     */
    public static void initTimingIfNeeded(Context context) {

        //save first install time
        long firstInstallTime = PopupPrefs.getFirstInstallTime(context);
        // A negative value is taken to mean no first-install time has been saved. An existing
        // value is never overwritten here.
        if (firstInstallTime < 0) {
            PopupPrefs.saveFirstInstallTime(context);
        }
    }
}
