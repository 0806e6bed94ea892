/*
 * Lets SceneUnlock ask the host whether a smart locker is on.
 */
package org.selrera.popup.module.manager;

public interface SmartLockChecker {
    boolean isSmartLockerEnabled();
}
