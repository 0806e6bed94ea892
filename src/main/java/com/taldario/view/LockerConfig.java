/*
 * Settings bundle for the locker, assembled with LockerConfigBuilder and passed to
 * LockerManager.init. LockerManager reads the package-private fields directly. The constructor
 * copies each builder field by reference, so the actions list is the same object in builder and
 * config. When LockerManager clears that list after registering, the builder's list is emptied
 * too.
 */
package com.taldario.view;

import com.taldario.battery.model.ChargingConfig;
import com.taldario.weather.model.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

public class LockerConfig {


    /**
     * Package-private so LockerManager can read these fields directly instead of through getters.
     */
    LockerManager.LockerFinishListener callback;
    List<ViewInfoRegistry.ViewInfoBuilder> actions;
    String name;
    short style;
    ChargeDataHolder dataHolder;
    WeatherInfo weatherInfo;
    ChargingConfig chargingConfig;

    LockerListener listener;
    boolean autoStart;
    boolean playSound;

    /**
     * Values are captured at construction, so later builder setter calls do not change a config
     * already built.
     */
    public LockerConfig(LockerConfigBuilder builder) {
        this.callback = builder.callback;
        this.actions = builder.actions;
        this.name = builder.name;
        this.style = builder.style;
        this.dataHolder = builder.dataHolder;
        this.weatherInfo = builder.weatherInfo;
        this.chargingConfig = builder.chargingConfig;
        this.listener = builder.listener;
        this.autoStart = builder.autoStart;
        this.playSound = builder.playSound;
    }

    public static class LockerConfigBuilder {
        LockerManager.LockerFinishListener callback;
        List<ViewInfoRegistry.ViewInfoBuilder> actions;
        String name;
        short style;
        ChargeDataHolder dataHolder;
        WeatherInfo weatherInfo;
        ChargingConfig chargingConfig;

        LockerListener listener;
        /**
         * Auto-start and sound are off unless the builder sets them.
         */
        boolean autoStart = false;
        boolean playSound = false;


        public LockerConfigBuilder() {
            // The list starts empty, so addAction can append without a null check.
            this.actions = new ArrayList<>();
        }

        public LockerConfigBuilder setCallback(LockerManager.LockerFinishListener callback) {
            this.callback = callback;
            return this;
        }

        public LockerConfigBuilder addAction(ViewInfoRegistry.ViewInfoBuilder action) {
            this.actions.add(action);
            return this;
        }

        /**
         * Also resets style to 0 through setNameAndStyle. For example, setNameAndStyle("a", 2)
         * followed by setName("b") leaves style at 0.
         */
        public LockerConfigBuilder setName(String name) {
            this.name = name;
            return setNameAndStyle(name, (short) 0);
        }

        public LockerConfigBuilder setNameAndStyle(String name, short style) {
            this.name = name;
            this.style = style;
            return this;
        }

        public LockerConfigBuilder setListener(LockerListener listener) {
            this.listener = listener;
            return this;
        }

        public LockerConfigBuilder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public LockerConfigBuilder setPlaySound(boolean playSound) {
            this.playSound = playSound;
            return this;
        }

        /**
         * Every build call makes a new config, and all of them share the builder's one actions
         * list.
         */
        public LockerConfig build() {
            return new LockerConfig(this);
        }
    }

    public LockerListener getListener() {
        return listener;
    }

    /**
     * BatteryLocker calls onToggle after it writes the new enabled state to preferences.
     */
    public interface LockerListener {
        void onToggle(boolean isEnabled);

        void onAction();
    }
}
