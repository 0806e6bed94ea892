/*
 * A plain mutable int with no synchronization. setCount overwrites the value rather than adding to
 * it.
 */
package org.galvalor.stark.interstitial.comb.counter;

/**
 * The counter StrategyAdLoader.addToCounter writes to.
 */
public class ImpressionCounter {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
