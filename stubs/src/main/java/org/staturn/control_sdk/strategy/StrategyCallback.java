// Stand-in for the maker's "staturn" ad-control SDK: the callback the app implements.
package org.staturn.control_sdk.strategy;

public interface StrategyCallback {
    void onRestrictedUser();

    void onBlockedUser();

    void onNormalUser();

    void onStrategyLoaded();

    void onStrategyFailed();
}
