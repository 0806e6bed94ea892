/*
 * The value is set only by the constructor. There is no setter, and getValue returns it unchanged.
 */
package lib.item;

/**
 * A card that carries one numeric value (view type 3).
 */
public class CallCardItem extends CardItem {
    private int value;

    public CallCardItem(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 3;
    }

    public int getValue() {
        return value;
    }
}
