/*
 * Keeps the ordered list of cards for a RecyclerView and builds one holder class per card type
 * from 1 to 18. A new card goes through addItem. First, a sticky TIMELINE card tries to take the
 * place of a matching card. Next, an existing card is overwritten in place. Only if neither
 * happens is the card inserted into a zone: TOP cards go at the head, UNTIME cards after the first
 * TOP card, and TIMELINE cards after the first UNTIME card, or else after the first TOP card.
 * Every change notifies the RecyclerView. Inserts and the three remove methods also post
 * EventCenter events, and several paths log analytics and call CardRefresher.
 */
package com.taldario.battery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.promo.CardRefresher;
import app.promo.CardScheduler;
import app.event.EventCenter;
import app.event.EventMessage;
import lib.holder.CardViewHolder;
import lib.holder.TypeEightCardHolder;
import lib.holder.TypeEighteenCardHolder;
import lib.holder.TypeElevenCardHolder;
import lib.holder.TypeFifteenCardHolder;
import lib.holder.TypeFiveCardHolder;
import lib.holder.TypeFourCardHolder;
import lib.holder.TypeFourteenCardHolder;
import lib.holder.TypeNineCardHolder;
import lib.holder.TypeOneCardHolder;
import lib.holder.TypeSevenCardHolder;
import lib.holder.TypeSeventeenCardHolder;
import lib.holder.TypeSixCardHolder;
import lib.holder.TypeSixteenCardHolder;
import lib.holder.TypeTenCardHolder;
import lib.holder.TypeThirteenCardHolder;
import lib.holder.TypeThreeCardHolder;
import lib.holder.TypeTwelveCardHolder;
import lib.holder.TypeTwoCardHolder;
import lib.item.CallCardItem;
import lib.item.CardItem;
import lib.item.MessageCardItem;
import lib.message.MissedCallInfo;
import lib.stats.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    private Context          context;
    /**
     * The add and remove methods synchronize on the adapter. The list is also a synchronized list,
     * so each single get, set, add or remove on it is atomic.
     */
    private final List<CardItem> items = Collections.synchronizedList(new ArrayList<CardItem>());

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, and all of its classes are CardViewHolder
        // subclasses, so this cast holds.
        bindHolder((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public CardAdapter(Context context) {
        this.context = context;
    }

    public CardViewHolder createHolder(ViewGroup parent, int type) {
        // The type arrives from getItemViewType, which is the card's getType(). Values 1 to 18
        // each map to one holder class. Any other value, including the -1 reported for a missing
        // card, yields null.
        switch (type) {
            case 1:
                return new TypeOneCardHolder(context, parent);
            case 2:
                return new TypeTwoCardHolder(context, parent);
            case 3:
                return new TypeThreeCardHolder(context, parent);
            case 4:
                return new TypeFourCardHolder(context, parent);
            case 5:
                return new TypeFiveCardHolder(context, parent);
            case 6:
                return new TypeSixCardHolder(context, parent);
            case 7:
                return new TypeSevenCardHolder(context, parent);
            case 8:
                return new TypeEightCardHolder(context, parent);
            case 9:
                return new TypeNineCardHolder(context, parent);
            case 10:
                return new TypeTenCardHolder(context, parent);
            case 11:
                return new TypeElevenCardHolder(context, parent);
            case 12:
                return new TypeTwelveCardHolder(context, parent);
            case 13:
                return new TypeThirteenCardHolder(context, parent);
            case 14:
                return new TypeFourteenCardHolder(context, parent);
            case 15:
                return new TypeFifteenCardHolder(context, parent);
            case 16:
                return new TypeSixteenCardHolder(context, parent);
            case 17:
                return new TypeSeventeenCardHolder(context, parent);
            case 18:
                return new TypeEighteenCardHolder(context, parent);
            default:
                return null;
        }
    }

    public void bindHolder(CardViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries report -1, which createHolder has no holder for.
        return position >= 0 && position < getItemCount() && items.get(position) != null ? items
                .get(position).getType() : -1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public CardItem getItem(int pos) {
        // Only the upper bound is checked here, so a position at or past the end returns null
        // instead of throwing.
        if (items.size() > pos) {
            return items.get(pos);
        }
        return null;
    }

    public synchronized void addItem(CardItem item) {
        // Only a TIMELINE card can be moved onto a matching card, and only while its config is
        // sticky. replaceExistingItem clears that flag, so this path runs at most once per config
        // object.
        if (item.config != null && "TIMELINE".equals(item.config.position) && replaceExistingItem(item)) {
            return;
        }
        // This also returns true when a type 1 card meets an existing type 10 card, or the
        // reverse. In that case the new card is simply not added.
        if (updateExistingItem(item)) {
            return;
        }
        if (item.config != null && item.config.isEnabled) {
            // Clearing isEnabled means the refresh and setType below run once per config
            // object, even if that config is added again.
            item.config.isEnabled = false;
            CardRefresher.refresh(context, item.config.id);
            // Configs with an id above 500 also pass that id to their module. trackCard uses the
            // same threshold.
            if(item.config.id > 500 && item.config.module != null){
                item.config.module.setType(item.config.id);
            }
        }
        // A card without a config gets index 0 here, so it always lands at the head.
        int position = findInsertPosition(item);
        items.add(position, item);
        notifyItemInserted(position);
        // Posts 338 with the new index, then 318, since the list now holds at least one card.
        postInsertEvent(position);
        postCountEvent();
        trackSpecialCard(item);
        trackCard(item);
    }

    private void trackCard(CardItem item) {
        CardScheduler.CardItem config = item.config;
        // Only configs with an id above 500 and a non-empty name are logged, under the event
        // sl_<name>_card; a name x gives sl_x_card.
        if (config != null
                && config.id > 500) {
            String name = config.name;
            if (!TextUtils.isEmpty(name)) {
                AnalyticsTracker.logEvent(
                        "sl_" + name + "_card");
            }
        }
    }

    private void trackSpecialCard(CardItem item) {
        int type = item.getType();
        // Type 6 cards are MessageCardItem instances, as the cast assumes. Info type 1 or 2 picks
        // the event name, and any other value logs nothing.
        if (type == 6) {
            MissedCallInfo missedCallInfo = ((MessageCardItem) item).getMessageInfo();
            if (missedCallInfo != null) {
                if (missedCallInfo.type == 1) {
                    AnalyticsTracker.logEvent("sl_missed_call_card");
                } else if (missedCallInfo.type == 2) {
                    AnalyticsTracker.logEvent("sl_unread_message_card");
                }
            }
        }
    }

    /**
     * TOP cards go to index 0, as does any card whose tag is none of the three. Only the first
     * card with each tag is looked up. With [TOP, TOP, UNTIME, TIMELINE], topPos is 0 and
     * untimePos is 2. A new UNTIME card then lands at 1, ahead of the second TOP card, and a new
     * TIMELINE card lands at 3.
     */
    private int findInsertPosition(CardItem item) {
        int insertPosition = 0;
        CardScheduler.CardItem config = item.config;
        if (config == null) {
            return insertPosition;
        }
        int untimePos = findPositionByTag("UNTIME");
        // 查找TOP的位置
        int topPos = findPositionByTag("TOP");
        String position = item.config.position;
        if ("TOP".equals(position)) {
            // 插入到队列头
        } else if ("UNTIME".equals(position)) {
            if (topPos != -1) {
                insertPosition = topPos + 1;
            }
        } else if ("TIMELINE".equals(position)) {
            if (untimePos != -1) {
                insertPosition = untimePos + 1;
            } else if (topPos != -1) {
                insertPosition = topPos + 1;
            }
        }
        return insertPosition;
    }

    /**
     * find the position by position's tag.
     */
    private int findPositionByTag(String tag) {
        // Cards with a null config carry no tag and are skipped.
        for (int i = 0; i < items.size(); i++) {
            CardItem cardItem = items.get(i);
            if (cardItem.config == null) {
                continue;
            }
            // Returns the first match only, so later cards with the same tag are never reported.
            if (TextUtils.equals(tag, cardItem.config.position)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true only when a sticky card found a match and was moved in. A card that isn't
     * sticky, or has no match, leaves the list untouched.
     */
    private boolean replaceExistingItem(CardItem item) {
        boolean result = false;
        CardItem existingItem = null;
        int timePos = -1;
        if (item.config.isSticky) {
            // Cleared before the scan, so a second add of the same config skips this step and goes
            // straight to updateExistingItem.
            item.config.isSticky = false;
            int j = 0;
            for (j = 0; j < items.size(); j++) {
                CardItem cItem = items.get(j);
                // Because the loop stops at the match, timePos records the first TIMELINE card
                // seen up to and including the match.
                if (cItem.config != null && "TIMELINE".equals(cItem.config.position) && timePos == -1) {
                    timePos = j;
                }
                // Type 6 message cards match by package name, and every other type matches by
                // config id.
                if (item.getType() == 6) {
                    if (item.getType() == cItem.getType()) {
                        String targetPkgName = ((MessageCardItem) item).getPackageName();
                        String itemPkgName = ((MessageCardItem) cItem).getPackageName();
                        if (TextUtils.equals(targetPkgName, itemPkgName)) {
                            existingItem = cItem;
                            trackSpecialCard(cItem);
                            break;
                        }
                    }
                } else if (cItem.config != null && cItem.config.id == item.config.id) {
                    if (item.getType() == 3) {
                        CallCardItem callCardItem = (CallCardItem) cItem;
                        CallCardItem targetCall = (CallCardItem) item;
                        // A call card refreshes only when the old value is above 10 and the new
                        // one is 10 or less. For example, 12 then 8 refreshes, while 8 then 5 does
                        // not.
                        if(callCardItem.getValue() > 10){
                            if(targetCall.getValue() <= 10){
                                CardRefresher.refresh(context, cItem.config.id);
                            }
                        }
                    } else {
                        CardRefresher.refresh(context, cItem.config.id);
                        if(item.config.id > 500)
                            trackCard(item);
                        if (item.config.id > 500 && item.config.module != null) {
                            item.config.module.setType(item.config.id);
                        }
                    }
                    existingItem = cItem;
                    break;
                }
            }
            // no matching item found
            if (j >= items.size()) {
                // Resets j so the check below can tell a scan that ran to the end from a break on
                // a match.
                j = -1;
            }
            if (j != -1) {
                // The old card is removed before the insert, so any index after it has already
                // shifted down by one. With no TIMELINE card up to the match, the card takes the
                // match's place.
                items.remove(existingItem);
                // With [TIMELINE A, B, match C] at indexes 0 to 2, timePos is 0. C is removed and
                // the new card goes to index 0, ahead of A.
                items.add(timePos != -1 ? timePos : j, item);// 替换到timeline区域
                result = true;
                // Cards may have moved, so the whole list is redrawn rather than one item.
                notifyDataSetChanged();
            }
        }
        return result;
    }

    public boolean updateExistingItem(CardItem item) {
        boolean result = false;
        // Types 1 to 5 and 7 to 18 share one scan. Type 6 uses the package-name match, and any
        // other type returns false without a scan.
        switch (item.getType()) {
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 13:
            case 1:
            case 2:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                // The scan stops at the first card that matches, so at most one card is replaced.
                for (int i = 0; i < items.size(); i++) {
                    CardItem cItem = items.get(i);
                    // Types 1 and 10 exclude each other. Finding the other type reports success
                    // without touching the list.
                    if (item.getType() == 1 && cItem.getType() == 10 || item.getType() == 10 && cItem.getType() == 1) {
                        result = true;
                        break;
                    }
                    // When the new card is a TIMELINE card and both cards have configs of the same
                    // kind, only an equal config id matches. If the ids differ, the scan moves on
                    // without trying the type match. In all other cases, the first card of the
                    // same type is replaced.
                    if (item.config != null && cItem.config != null && item.config.kind == cItem.config.kind && "TIMELINE".equals(item.config.position)) {
                        if (item.config.id == cItem.config.id) {
                            items.set(i, item);
                            notifyItemChanged(i);
                            result = true;
                            break;
                        }
                    } else if (item.getType() == cItem.getType()) {
                        items.set(i, item);
                        notifyItemChanged(i);
                        result = true;
                        break;
                    }
                }
                break;
            case 6:
                // 未接来电、未读消息
                result = updateMessageItem(item);
                break;
        }
        return result;
    }

    /**
     * The item must be a MessageCardItem. The first type 6 card with the same package name is
     * replaced, and two null names also count as equal.
     */
    private boolean updateMessageItem(CardItem item) {
        boolean result = false;
        String targetPkgName = ((MessageCardItem) item).getPackageName();
        for (int i = 0; i < items.size(); i++) {
            CardItem cItem = items.get(i);
            if (item.getType() == cItem.getType()) {
                String itemPkgName = ((MessageCardItem) cItem).getPackageName();
                if (TextUtils.equals(targetPkgName, itemPkgName)) {
                    items.set(i, item);
                    notifyItemChanged(i);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public int findPositionByType(int type) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            CardItem cardItem = items.get(i);
            if (cardItem.getType() == type) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public void postInsertEvent(int position) {
        EventCenter.getDefault().post(new EventMessage(338, Integer.valueOf(position)));
    }

    public synchronized CardItem removeItemAt(int position) {
        CardItem cardItem = null;
        // Out-of-range positions return null, with no notification or event.
        if (items == null || position >= items.size() || position < 0) {
            return null;
        } else {
            cardItem = items.remove(position);
            notifyItemRemoved(position);
            postCountEvent();
        }
        return cardItem;
    }

    public synchronized boolean removeItemObject(CardItem object) {
        if (items == null) {
            return false;
        }
        // The full redraw and the count event happen even when the object was not in the list.
        boolean result = items.remove(object);
        notifyDataSetChanged();
        postCountEvent();
        return result;
    }

    public synchronized boolean removeItemById(int itemId) {
        if (items == null) {
            return false;
        }
        boolean result = false;
        CardItem cardItem = null;
        // Only the first card with this config id is removed, and cards without a config never
        // match.
        for (int i = 0; i < items.size(); i++) {
            CardItem cItem = items.get(i);
            if (cItem.config != null && cItem.config.id == itemId) {
                cardItem = cItem;
                break;
            }
        }
        if (cardItem != null) {
            result = items.remove(cardItem);
            notifyDataSetChanged();
            postCountEvent();
        }
        return result;
    }

    private void postCountEvent() {
        // Posts 318 while cards remain and 319 once the list is empty.
        if (items.size() > 0) {
            EventCenter.getDefault().post(new EventMessage(318));
        } else {
            EventCenter.getDefault().post(new EventMessage(319));
        }
    }

    public void release() {
    }

    public void refreshTimeCards() {
        for (int i = 0; i < items.size(); i++) {
            CardItem cardItem = items.get(i);
            int type = cardItem.getType();
            // Rebinds cards of types 6, 14 and 15 in place so their holders redraw from the same
            // items, without changing the list.
            if (type == 6 || type == 15 || type == 14) {
                notifyItemChanged(i);
            }
        }
    }

    public void clearItems() {
        if (items != null) {
            // Unlike the remove methods, this posts no count event.
            items.clear();
            notifyDataSetChanged();
        }
    }

}
