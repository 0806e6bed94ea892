/*
 * Pairs an app package with its MissedCallInfo. TypeSixCardHolder looks up the app icon from the
 * package and builds the title and subtitle from the info.
 */
package lib.item;

import lib.message.MissedCallInfo;

/**
 * The missed-call or unread-message card of one app (view type 6); the list keeps one per package.
 */
public class MessageCardItem extends CardItem {
    private String packageName;
    private MissedCallInfo messageInfo;

    public MessageCardItem(String packageName, MissedCallInfo messageInfo) {
        this.packageName = packageName;
        this.messageInfo = messageInfo;
    }

    @Override
    public int getType() {
        return 6;
    }

    public String getPackageName() {
        return packageName;
    }

    public MissedCallInfo getMessageInfo() {
        return messageInfo;
    }

    @Override
    public long getTime() {
        // When info is present, the card's relative time counts from the call or message. With
        // null info, it falls back to the creation time.
        return messageInfo != null ? messageInfo.time : super.getTime();
    }
}
