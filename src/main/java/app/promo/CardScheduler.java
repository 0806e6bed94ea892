/*
 * Picks the next promotional card to show by walking a configured list of card type numbers and
 * returning the first one whose builder accepts it. Each call to nextCard filters the configured
 * types by consent flow and tries them in order from a cursor, so a dismissed card can be offered
 * again on the next call. Builders read per-card limits from CardConfig and counters and
 * timestamps from PrefsStore, and return null to skip a type. The builders for types 2, 3 and 4
 * also mark a card as shown and start a polling timer. dismiss, reset and isReady clear that shown
 * state, and the timer calls CardRefresher once the card has been up for five minutes.
 */
package app.promo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.config.CardConfig;
import app.feature.FeatureGate;
import app.settings.SettingsStore;
import app.show.ActivityGate;
import app.show.ShowController;
import app.storage.FileChecker;
import app.storage.PrefsStore;
import com.taldario.battery.ChargingManager;
import com.taldario.consent.ConsentHelper;
import com.taldario.guide.GuideHelper;
import com.taldario.view.ViewInfoRegistry;
import com.zalrelin.manager.api.GdprModule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片调度器
 */
public class CardScheduler {
    /**
     * 无操作关闭时长
     */
    private final long timeoutMillis = 5 * 60 * 1000;
    /**
     * Single shared scheduler, created lazily under the class lock in getInstance.
     */
    private static CardScheduler instance;
    private Context appContext;
    /**
     * Position in the filtered type list one past the last type tried, so after a card at index 1
     * is returned it holds 2.
     */
    private int cursor;
    /**
     * Set at the start of nextCard and left true only when the returned card is of an allowed
     * type; cleared by dismiss, reset and isReady after the timeout.
     */
    private boolean loading;
    /**
     * Set only by the daily weather, weather reminder and battery builders; dismiss uses it to
     * decide whether to step the cursor back.
     */
    private boolean cardShown;
    /**
     * Time the timed card was shown, in epoch milliseconds; 0 means no card is being timed, which
     * isReady treats as ready.
     */
    private long shownAt;
    private Timer timer;
    /**
     * When true, the next nextCard starts at cursor instead of index 0; it is consumed by that
     * call.
     */
    private boolean resumeFlag;
    /**
     * Types 2, 3 and 4, matching the builders that set cardShown and start the timer.
     */
    private List<Integer> allowedTypes;

    /**
     * Receives the application context from getInstance, so it can be kept for the scheduler's
     * lifetime.
     */
    private CardScheduler(Context context) {
        appContext = context;
        allowedTypes = new ArrayList<>();
        allowedTypes.add(2);
        allowedTypes.add(3);
        allowedTypes.add(4);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized CardScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new CardScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isAllowedType(int type) {
        return allowedTypes.contains(type);
    }

    /**
     * Returns the first card a builder accepts, or null when the list is null, empty or no type
     * qualifies. Example: types [2, 4, 6] where type 2 declines and type 4 builds: cursor ends at
     * 2, loading stays true because 4 is allowed, and the battery timer is running.
     */
    public synchronized CardItem nextCard() {
        loading = true;
        // An empty list (not null) skips the loop below and ends at the final return null with
        // loading cleared.
        List<Integer> types = filterTypes();
        if (types == null) {
            loading = false;
            return null;
        }
        // Guards against a cursor left past the end after the configured list shrank or after
        // stepping through every type.
        if (cursor >= types.size()) {
            cursor = 0;
        }
        int startIndex = 0;
        // Resume starts at the saved cursor; otherwise the walk always begins at the first type
        // and the cursor is rebuilt from 0.
        if (resumeFlag) {
            startIndex = cursor;
            resumeFlag = false;
        } else {
            cursor = 0;
        }
        for (int index = startIndex; index < types.size(); index++) {
            // Incremented before loading so that on return the cursor equals index plus one, the
            // value dismiss steps back by one.
            cursor++;
            CardItem item = loadCard(types.get(index));
            if (item != null) {
                // Checks the returned item's id, not the requested type, so a daily weather
                // request that falls through to the weather guide card (id 16) clears loading.
                if (!isAllowedType(item.id)) {
                    loading = false;
                }
                return item;
            }
        }
        // Reached when every remaining type declined; the cursor then equals the list size and is
        // wrapped to 0 on the next call.
        loading = false;
        return null;
    }

    /**
     * Replaces any running timer, so only one poll runs at a time.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        // Polls until the shown card has been up for the timeout
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: shown at 10:00:00.000, the first poll at or after 10:05:00.000
                // triggers, at most about 100 ms late. With shownAt at 0 the difference is the
                // full epoch time, so it triggers on the first poll.
                if (System.currentTimeMillis() - shownAt >= timeoutMillis) {
                    onTimedOut();
                }
            }
        }, 0, 100);
    }

    /**
     * Safe to call with no timer; nulling the field lets startTimer and onTimedOut tell whether
     * one exists.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the timer's thread. Cancelling there stops further polls after this run. The field
     * is kept, so a later stopTimer cancels it again, which Timer allows. Shown state is not
     * cleared here; isReady clears it once the timeout has passed.
     */
    private synchronized void onTimedOut() {
        if (timer != null) {
            timer.cancel();
        }
        CardRefresher.refresh(appContext);
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    /**
     * With clearAll false and a card still shown, the cursor is stepped back so the next nextCard
     * retries the same type. Example: cursor 2 becomes 1, and index 1 is tried first. Otherwise
     * cursor and resumeFlag are left as they are.
     */
    public synchronized void dismiss(boolean clearAll) {
        stopTimer();
        if (cardShown && !clearAll) {
            resumeFlag = true;
            // Keeps the cursor from going negative when nothing was stepped through.
            if (cursor - 1 >= 0) {
                cursor--;
            }
        }
        loading = false;
        cardShown = false;
        shownAt = 0;
    }

    /**
     * Unlike dismiss, leaves the cursor where it is, so the next nextCard resumes after the last
     * returned type.
     */
    public synchronized void reset() {
        stopTimer();
        resumeFlag = true;
        loading = false;
        cardShown = false;
        shownAt = 0;
    }

    /**
     * Returns false only while a timed card has been up for less than five minutes. Once that time
     * has passed it clears the shown state and sets resume, as reset does, except the timer is
     * left alone.
     */
    public synchronized boolean isReady() {
        if (shownAt == 0) {
            return true;
        }
        if (System.currentTimeMillis() - shownAt < timeoutMillis) {
            return false;
        }
        loading = false;
        cardShown = false;
        shownAt = 0;
        resumeFlag = true;
        return true;
    }

    /**
     * Returns the list from CardConfig after removing types by consent flow: 13 and 14 in the new
     * flow, 15 and 16 otherwise. The list itself is changed in place.
     */
    private List<Integer> filterTypes() {
        List<Integer> types = CardConfig.getInstance(appContext).getCardTypes();
        if (types == null || types.isEmpty()) {
            return types;
        }
        if (ConsentHelper.isNewConsentFlow(appContext)) {
            if (types.contains(13)) {
                // indexOf and then remove by index removes the value 13. remove(13) on a
                // List<Integer> would instead remove position 13. Only the first occurrence is
                // removed.
                types.remove(types.indexOf(13));
            }
            if (types.contains(14)) {
                types.remove(types.indexOf(14));
            }
        } else {
            if (types.contains(16)) {
                types.remove(types.indexOf(16));
            }
            if (types.contains(15)) {
                types.remove(types.indexOf(15));
            }
        }
        return types;
    }

    /**
     * Maps a type number to its builder. Types 5, 9, 10 and every other value of 500 or less not
     * listed give null, so nextCard moves on.
     */
    private CardItem loadCard(int type) {
        if (type == 1) {
            return buildLockerGuideCard(type);
        }
        if (type == 2) {
            return buildDailyWeatherCard(type);
        }
        if (type == 3) {
            return buildWeatherReminderCard(type);
        }
        if (type == 4) {
            return buildBatteryCard(type);
        }
        if (type == 5) {
            return null;
        }
        if (type == 6) {
            return buildAlertCard(type);
        }
        if (type == 7) {
            return buildHeadsUpCard(type);
        }
        if (type == 8) {
            return buildNotifCard(type);
        }
        if (type == 9 || type == 10) {
            return null;
        }
        if (type == 15) {
            return buildBoostCard(type);
        }
        if (type == 16) {
            return buildWeatherGuideCard();
        }
        if (type == 18) {
            return buildWmCard(type);
        }
        // Every type above 500 is built from registry data and payload rather than a fixed
        // builder.
        if (type > 500) {
            return buildJsonCard(type);
        }
        return null;
    }


    /**
     * Checks in order: feature switches, the dismissed flag, the show count against its maximum,
     * then the hour interval since the last show. It declines a TOP or UNTIME slot that is busy
     * with any card. It never sets cardShown or starts the timer.
     */
    private CardItem buildLockerGuideCard(int type) {
        if (!isCardEnabled() || !CardConfig.getInstance(appContext).isChargingLockerGuideEnabled() || !FeatureGate.isAllowed(appContext)) {
            return null;
        }
        // Declines if the card was marked dismissed or the stored count has reached the configured
        // maximum, e.g. count 3 with maximum 3.
        if (PrefsStore.getBoolean(appContext, "key_is_d_c_s_l_gc_b", false) ||
                (!(PrefsStore.getInt(appContext, "key_c_s_l_gc_s_t", 0) < CardConfig.getInstance(appContext).getChargingLockerGuideMaxCount()))) {
            return null;
        }
        long lastTime = PrefsStore.getLong(appContext, "sp_key_c_sl_c_l_sh_t", 0L);
        // The 60L keeps the product in long arithmetic. Example: 24 hours is 86,400,000 ms, so a
        // show 23 hours ago is declined. Math.abs also makes a stored time in the future count by
        // its distance from now.
        if (!(Math.abs(System.currentTimeMillis() - lastTime) > CardConfig.getInstance(appContext).getChargingLockerGuideIntervalHours() * 60L * 60 * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = type;
        item.position = CardConfig.getInstance(appContext).getChargingLockerGuidePosition();
        // Positions other than TOP and UNTIME pass without any slot check.
        if ("TOP".equals(item.position)) {
            if (TopQueue.isShowing() || TopCardHolder.isShowing()) {
                return null;
            }
        } else if ("UNTIME".equals(item.position)) {
            if (UntimeQueue.isShowing() || TimelineQueue.isShowing()) {
                return null;
            }
        }
        return item;
    }

    /**
     * Offers the daily weather card once the same-day limits allow it, or the weather guide card
     * when weather access is not authorized. On success it reserves the slot and starts the
     * five-minute timer.
     */
    private CardItem buildDailyWeatherCard(int id) {
        if (!ActivityGate.canShow(appContext)) {
            return null;
        }
        if (!isConfigEnabled()) {
            return null;
        }
        // The guide card carries id 16, not the requested id, and does not start the timer.
        if (!ConsentHelper.isWeatherAuthorized(appContext)) {
            return buildWeatherGuideCard();
        }
        if (!SettingsStore.getBoolean(appContext, "lw_sp_w_daily", true)) {
            return null;
        }
        long timeStamp = PrefsStore.getLong(appContext, "key_scn_of_tst", 0L);
        // True only for a stored stamp from today; when the stamp is 0 the left side compares now
        // with now, but the stamp check makes the whole test false.
        if (DayComparator.isSameDay(timeStamp == 0 ? System.currentTimeMillis() : timeStamp, System.currentTimeMillis()) && timeStamp != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Example: stored today, now 18:59 gives hour 18 and declines; at 20:30 with one show
            // today it passes, and with two it declines.
            if (hour < 19) {
                return null;
            }
            int showCountADay = PrefsStore.getInt(appContext, "key_wf_sh_tms_a_d", 0);
            if (showCountADay >= 2) {
                return null;
            }
        } else {
            // On the first run the stamp is recorded. In either case the daily count restarts at
            // 0, and the hour check is skipped on this path.
            if (timeStamp == 0) {
                PrefsStore.putLong(appContext, "key_scn_of_tst", System.currentTimeMillis());
            }
            PrefsStore.putInt(appContext, "key_wf_sh_tms_a_d", 0);
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getDailyWeatherPosition();
        if ("TOP".equals(item.position)) {
            // A slot already showing this same id does not block it; any other id in the queue or
            // holder does.
            boolean blockedByQueue = TopQueue.isShowing() && TopQueue.getCurrent().id != id;
            boolean blockedByCompose = TopCardHolder.isShowing() && TopCardHolder.getCurrent().card != null && TopCardHolder.getCurrent().card.id != id;
            if (blockedByQueue || blockedByCompose) {
                return null;
            }
            // Claims the TOP slot for this id before the card is returned.
            TopCardHolder.reserve(id);
        } else if ("UNTIME".equals(item.position)) {
            boolean blockedByQueue = UntimeQueue.isShowing() && UntimeQueue.getCurrent().id != id;
            boolean blockedByCompose = TimelineQueue.isShowing() && TimelineQueue.getCurrent().card != null && TimelineQueue.getCurrent().card.id != id;
            if (blockedByQueue || blockedByCompose) {
                return null;
            }
            TimelineQueue.reserve(id);
        }
        // Marks the card as timed, which is what keeps isReady false for the next five minutes.
        cardShown = true;
        shownAt = System.currentTimeMillis();
        startTimer();
        ShowController.getInstance(appContext).onWeatherCardShown(false);
        return item;
    }

    /**
     * Same flow as the daily card, but limited by a configured maximum per day and a minute
     * interval, with no time-of-day check; it reports true to ShowController.
     */
    private CardItem buildWeatherReminderCard(int id) {
        if (!ActivityGate.canShow(appContext)) {
            return null;
        }
        if (!isConfigEnabled()) {
            return null;
        }
        if (!ConsentHelper.isWeatherAuthorized(appContext)) {
            return buildWeatherGuideCard();
        }
        if (!SettingsStore.getBoolean(appContext, "lw_sp_w_reminder", true)) {
            return null;
        }
        long timeStamp = PrefsStore.getLong(appContext, "key_ew_scn_of_tst", 0L);
        // Unlike the daily card, a new day replaces the stamp, so the count is reset only once per
        // day.
        if (timeStamp == 0 || !DayComparator.isSameDay(timeStamp, System.currentTimeMillis())) {
            PrefsStore.putLong(appContext, "key_ew_scn_of_tst", System.currentTimeMillis());
            PrefsStore.putInt(appContext, "key_ew_sh_tms_a_d", 0);
        }
        int maxPerDay = CardConfig.getInstance(appContext).getWeatherReminderMaxPerDay();
        int showCountADay = PrefsStore.getInt(appContext, "key_ew_sh_tms_a_d", 0);
        // Example: maximum 3 and count 3 declines; a maximum of 0 always declines.
        if (!(showCountADay < maxPerDay)) {
            return null;
        }
        long lastShowTime = PrefsStore.getLong(appContext, "key_ew_s_c_l_sh_t", 0L);
        // Example: a 30 minute interval is 1,800,000 ms, so a show 29 minutes ago is declined.
        if (!(Math.abs(System.currentTimeMillis() - lastShowTime) > (CardConfig.getInstance(appContext).getWeatherReminderIntervalMinutes() * 60L * 1000))) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getWeatherReminderPosition();
        if ("TOP".equals(item.position)) {
            boolean blockedByQueue = TopQueue.isShowing() && TopQueue.getCurrent().id != id;
            boolean blockedByCompose = TopCardHolder.isShowing() && TopCardHolder.getCurrent().card != null && TopCardHolder.getCurrent().card.id != id;
            if (blockedByQueue || blockedByCompose) {
                return null;
            }
            TopCardHolder.reserve(id);
        } else if ("UNTIME".equals(item.position)) {
            boolean blockedByQueue = UntimeQueue.isShowing() && UntimeQueue.getCurrent().id != id;
            boolean blockedByCompose = TimelineQueue.isShowing() && TimelineQueue.getCurrent().card != null && TimelineQueue.getCurrent().card.id != id;
            if (blockedByQueue || blockedByCompose) {
                return null;
            }
            TimelineQueue.reserve(id);
        }
        cardShown = true;
        shownAt = System.currentTimeMillis();
        startTimer();
        ShowController.getInstance(appContext).onWeatherCardShown(true);
        return item;
    }

    /**
     * Offered only while consent is available and weather is not yet authorized, and only when it
     * is neither dismissed nor past its count and hour interval. Title and subtitle come from the
     * consent module.
     */
    private CardItem buildWeatherGuideCard() {
        if (!ConsentHelper.isConsentAvailable(appContext)) {
            return null;
        }
        if (ConsentHelper.isWeatherAuthorized(appContext)) {
            return null;
        }
        if (PrefsStore.getBoolean(appContext, "key_is_d_wt_g", false)) {
            return null;
        }
        if (!isCardEnabled()) {
            return null;
        }
        if (!CardConfig.getInstance(appContext).isWeatherGuideEnabled()) {
            return null;
        }
        if (!(PrefsStore.getInt(appContext, "key_wt_gc_s_t", 0) < CardConfig.getInstance(appContext).getWeatherGuideMaxCount())) {
            return null;
        }
        long lastTime = PrefsStore.getLong(appContext, "key_wt_gc_l_sh_t", 0L);
        if (!(Math.abs(System.currentTimeMillis() - lastTime) > CardConfig.getInstance(appContext).getWeatherGuideIntervalHours() * 60L * 60 * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        // Always 16, whatever type led here, so callers can recognise the guide card by id.
        item.id = 16;
        item.position = CardConfig.getInstance(appContext).getWeatherGuidePosition();
        return attachModule(item, ConsentHelper.getModule(appContext, "FM_271"));
    }

    /**
     * Same rules as the weather guide card, but for boost authorization, with its own keys and
     * module. The id is the requested type.
     */
    private CardItem buildBoostCard(int id) {
        if (!ConsentHelper.isConsentAvailable(appContext)) {
            return null;
        }
        if (ConsentHelper.isBoostAuthorized(appContext)) {
            return null;
        }
        if (PrefsStore.getBoolean(appContext, "key_is_d_bt_g", false)) {
            return null;
        }
        if (!isCardEnabled()) {
            return null;
        }
        if (!CardConfig.getInstance(appContext).isBoostGuideEnabled()) {
            return null;
        }
        if (!(PrefsStore.getInt(appContext, "key_bt_gc_s_t", 0) < CardConfig.getInstance(appContext).getBoostGuideMaxCount())) {
            return null;
        }
        long lastTime = PrefsStore.getLong(appContext, "key_bt_gc_l_sh_t", 0L);
        if (!(Math.abs(System.currentTimeMillis() - lastTime) > CardConfig.getInstance(appContext).getBoostGuideIntervalHours() * 60L * 60 * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getBoostGuidePosition();
        return attachModule(item, ConsentHelper.getModule(appContext, "FM_269"));
    }

    /**
     * Returns the same item, filling title from the first title and subtitle from the first item's
     * description. Example: titles ["A", "B"] and a null first item give title "A" and no
     * subtitle. No titles leaves both unset.
     */
    private CardItem attachModule(CardItem item, GdprModule module) {
        if (module == null || module.getTitles() == null || module.getTitles().isEmpty()) {
            return item;
        }
        item.title = module.getTitles().get(0);
        if (module.getItems() != null && !module.getItems().isEmpty()) {
            if (module.getItems().get(0) == null) {
                return item;
            } else {
                item.subtitle = module.getItems().get(0).description;
            }
        }
        return item;
    }

    /**
     * Requires battery authorization and the config switches, a level above the threshold, and the
     * minute interval since the last show. It then claims the slot like the weather cards and
     * starts the timer.
     */
    private CardItem buildBatteryCard(int id) {
        if (!ConsentHelper.isBatteryAuthorized(appContext)) {
            return null;
        }
        if (!isConfigEnabled()) {
            return null;
        }
        if (!CardConfig.getInstance(appContext).isBatteryCardEnabled()) {
            return null;
        }
        // The level is multiplied by 100 before comparing, so the threshold is read on that scale;
        // e.g. 0.85 becomes 85 and passes a threshold of 80.
        float batteryLevel = new BatteryLevel(appContext).getLevel() * 100;
        if (!(batteryLevel > CardConfig.getInstance(appContext).getBatteryLevelThreshold())) {
            return null;
        }
        long lastShowTime = PrefsStore.getLong(appContext, "key_b_s_c_l_sh_t", 0L);
        if (!(Math.abs(System.currentTimeMillis() - lastShowTime) > CardConfig.getInstance(appContext).getBatteryCardIntervalMinutes() * 60L * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getBatteryCardPosition();
        if ("TOP".equals(item.position)) {
            boolean blockedByQueue = TopQueue.isShowing() && TopQueue.getCurrent().id != id;
            boolean blockedByCompose = TopCardHolder.isShowing() && TopCardHolder.getCurrent().card != null && TopCardHolder.getCurrent().card.id != id;
            if (blockedByQueue || blockedByCompose) {
                return null;
            }
            TopCardHolder.reserve(id);
        } else if ("UNTIME".equals(item.position)) {
            boolean blockedByQueue = UntimeQueue.isShowing() && UntimeQueue.getCurrent().id != id;
            boolean blockedByCompose = TimelineQueue.isShowing() && TimelineQueue.getCurrent().card != null && TimelineQueue.getCurrent().card.id != id;
            if (blockedByQueue || blockedByCompose) {
                return null;
            }
            TimelineQueue.reserve(id);
        }
        // ChargingManager is told before the timer starts; unlike the weather cards,
        // ShowController is not called.
        cardShown = true;
        shownAt = System.currentTimeMillis();
        ChargingManager.getInstance(appContext).markCardShown();
        startTimer();
        return item;
    }

    /**
     * Needs a registry template whose module has a payload and is not expired, then the usual
     * dismissed, count and hour checks. It declines a busy TOP or UNTIME slot and reuses the
     * template's module.
     */
    private CardItem buildAlertCard(int id) {
        if (!isCardEnabled()) {
            return null;
        }
        if (!CardConfig.getInstance(appContext).isAlertGuideEnabled()) {
            return null;
        }
        CardItem template = ViewInfoRegistry.getViewInfo(id);
        // A null template or module makes the ternary false, so this declines; past here both are
        // non-null.
        if (!(template != null && template.module != null ? template.module.hasPayload() : false)) {
            return null;
        }
        if (template != null && template.module != null ? template.module.isExpired() : false) {
            return null;
        }
        if (PrefsStore.getBoolean(appContext, "key_is_d_al_gc_b", false)) {
            return null;
        }
        if (!(PrefsStore.getInt(appContext, "key_al_gc_s_t", 0) < CardConfig.getInstance(appContext).getAlertGuideMaxCount())) {
            return null;
        }
        long lastShowTime = PrefsStore.getLong(appContext, "key_al_gc_l_sh_t", 0L);
        if (!(Math.abs(System.currentTimeMillis() - lastShowTime) > CardConfig.getInstance(appContext).getAlertGuideIntervalHours() * 60L * 60 * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getAlertGuidePosition();
        if ("TOP".equals(item.position)) {
            if (TopQueue.isShowing() || TopCardHolder.isShowing()) {
                return null;
            }
        } else if ("UNTIME".equals(item.position)) {
            if (UntimeQueue.isShowing() || TimelineQueue.isShowing()) {
                return null;
            }
        }
        if (template != null && template.module != null) {
            item.module = template.module;
        }
        return item;
    }

    /**
     * Same checks as the alert card, using the heads-up switches, keys and config.
     */
    private CardItem buildHeadsUpCard(int id) {
        if (!isCardEnabled()) {
            return null;
        }
        if (!CardConfig.getInstance(appContext).isHeadsUpGuideEnabled()) {
            return null;
        }
        CardItem template = ViewInfoRegistry.getViewInfo(id);
        if (!(template != null && template.module != null ? template.module.hasPayload() : false)) {
            return null;
        }
        if (template != null && template.module != null ? template.module.isExpired() : false) {
            return null;
        }
        if (PrefsStore.getBoolean(appContext, "key_is_d_huc_gc_b", false)) {
            return null;
        }
        if (!(PrefsStore.getInt(appContext, "key_huc_gc_s_t", 0) < CardConfig.getInstance(appContext).getHeadsUpGuideMaxCount())) {
            return null;
        }
        long lastShowTime = PrefsStore.getLong(appContext, "key_huc_gc_l_sh_t", 0L);
        if (!(Math.abs(System.currentTimeMillis() - lastShowTime) > CardConfig.getInstance(appContext).getHeadsUpGuideIntervalHours() * 60L * 60 * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getHeadsUpGuidePosition();
        if ("TOP".equals(item.position)) {
            if (TopQueue.isShowing() || TopCardHolder.isShowing()) {
                return null;
            }
        } else if ("UNTIME".equals(item.position)) {
            if (UntimeQueue.isShowing() || TimelineQueue.isShowing()) {
                return null;
            }
        }
        if (template != null && template.module != null) {
            item.module = template.module;
        }
        return item;
    }

    /**
     * Same checks as the alert card, using the notification guide switches, keys and config.
     */
    private CardItem buildNotifCard(int id) {
        if (!isCardEnabled()) {
            return null;
        }
        if (!CardConfig.getInstance(appContext).isNotificationGuideEnabled()) {
            return null;
        }
        CardItem template = ViewInfoRegistry.getViewInfo(id);
        if (!(template != null && template.module != null ? template.module.hasPayload() : false)) {
            return null;
        }
        if (template != null && template.module != null ? template.module.isExpired() : false) {
            return null;
        }
        if (PrefsStore.getBoolean(appContext, "key_is_d_nc_gc_b", false)) {
            return null;
        }
        if (!(PrefsStore.getInt(appContext, "key_nc_gc_s_t", 0) < CardConfig.getInstance(appContext).getNotificationGuideMaxCount())) {
            return null;
        }
        long lastShowTime = PrefsStore.getLong(appContext, "key_nc_gc_l_sh_t", 0L);
        if (!(Math.abs(System.currentTimeMillis() - lastShowTime) > CardConfig.getInstance(appContext).getNotificationGuideIntervalHours() * 60L * 60 * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getNotificationGuidePosition();
        if ("TOP".equals(item.position)) {
            if (TopQueue.isShowing() || TopCardHolder.isShowing()) {
                return null;
            }
        } else if ("UNTIME".equals(item.position)) {
            if (UntimeQueue.isShowing() || TimelineQueue.isShowing()) {
                return null;
            }
        }
        if (template != null && template.module != null) {
            item.module = template.module;
        }
        return item;
    }

    /**
     * Declined once GuideHelper reports the guide as shown; otherwise it uses the count, hour
     * interval and slot checks. No module is attached.
     */
    private CardItem buildWmCard(int id) {
        if (!isCardEnabled()) {
            return null;
        }
        if (!CardConfig.getInstance(appContext).isWmGuideEnabled()) {
            return null;
        }
        if (GuideHelper.hasShownGuide(appContext)) {
            return null;
        }
        if (!(PrefsStore.getInt(appContext, "key_gc_wm_count", 0) < CardConfig.getInstance(appContext).getWmGuideMaxCount())) {
            return null;
        }
        long lastShowTime = PrefsStore.getLong(appContext, "key_gc_wm_time", 0L);
        if (!(Math.abs(System.currentTimeMillis() - lastShowTime) > CardConfig.getInstance(appContext).getWmGuideIntervalHours() * 60L * 60 * 1000)) {
            return null;
        }
        CardItem item = new CardItem();
        item.id = id;
        item.position = CardConfig.getInstance(appContext).getWmGuidePosition();
        if ("TOP".equals(item.position)) {
            if (TopQueue.isShowing() || TopCardHolder.isShowing()) {
                return null;
            }
        } else if ("UNTIME".equals(item.position)) {
            if (UntimeQueue.isShowing() || TimelineQueue.isShowing()) {
                return null;
            }
        }
        return item;
    }

    /**
     * Builds a card for a type above 500 from its registry entry, which needs an enabled module.
     * For kinds other than 3 it returns the entry itself when no payload object matches, or when
     * the JSON fails to parse.
     */
    private CardItem buildJsonCard(int id) {
        CardItem card = ViewInfoRegistry.getViewInfo(id);
        if (card == null || card.module == null || !card.module.isEnabled()) {
            return null;
        }
        CardItem result = null;
        // Kind 3 takes its content from the module itself, the others from a JSON payload
        if (card.kind != 3) {
            // The payload is a JSON array of objects; only the first object whose "id" equals the
            // entry's id is used, and a missing "id" reads as 0.
            String payload = card.module.getPayload();
            if (!TextUtils.isEmpty(payload)) {
                try {
                    JSONArray array = new JSONArray(payload);
                    if (array != null && array.length() > 0) {
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject object = array.getJSONObject(index);
                            if (object != null) {
                                int objectId = object.optInt("id", 0);
                                if (objectId == card.id) {
                                    String icon = object.optString("icon", "");
                                    String bigIcon = object.optString("bigicon", "");
                                    if (!TextUtils.isEmpty(icon)) {
                                        // Each named icon must be ready on disk, otherwise the
                                        // whole card is declined rather than shown without it.
                                        if (FileChecker.getState(appContext, icon, 0) != FileChecker.STATE_READY) {
                                            return null;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(bigIcon)) {
                                        if (FileChecker.getState(appContext, bigIcon, 0) != FileChecker.STATE_READY) {
                                            return null;
                                        }
                                    }
                                    result = new CardItem();
                                    result.id = objectId;
                                    result.name = object.optString("name", "");
                                    result.title = object.optString("title", "");
                                    result.subtitle = object.optString("subtitle", "");
                                    result.icon = icon;
                                    result.index = 0;
                                    result.bigIcon = bigIcon;
                                    result.state = 0;
                                    String position = object.optString("position", "");
                                    // An unknown or empty position in the payload falls back to
                                    // the entry's own position.
                                    if (isValidPosition(position)) {
                                        result.position = position;
                                    } else {
                                        result.position = card.position;
                                    }
                                    result.jumpUrl = object.optString("jumpurl", "");
                                    result.kind = card.kind;
                                    result.module = card.module;
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An element that is not an object throws out of the loop before result is
                    // set, so the entry itself is returned.
                    e.printStackTrace();
                }
            } else {
                // With no payload, the entry is returned only if each icon it names exists.
                if (!TextUtils.isEmpty(card.icon)) {
                    if (!FileChecker.exists(appContext, card.icon, false)) {
                        return null;
                    }
                }
                if (!TextUtils.isEmpty(card.bigIcon)) {
                    if (!FileChecker.exists(appContext, card.bigIcon, false)) {
                        return null;
                    }
                }
            }
        } else {
            // Kind 3 ignores any payload and copies name, position, jump URL and cache state from
            // the module, falling back to the entry for an empty name or invalid position.
            String name = card.module.getName();
            String position = card.module.getPosition();
            String jumpUrl = card.module.getJumpUrl();
            result = new CardItem();
            result.id = card.id;
            result.name = TextUtils.isEmpty(name) ? card.name : name;
            if (isValidPosition(position)) {
                result.position = card.module.getPosition();
            } else {
                result.position = card.position;
            }
            result.jumpUrl = jumpUrl;
            result.kind = card.kind;
            result.module = card.module;
            result.hasCache = card.module.isCached();
        }
        // Only the kind 3 path and a matched payload object produce a new item; otherwise the
        // entry from getViewInfo is returned.
        return result != null ? result : card;
    }

    private boolean isCardEnabled() {
        return CardConfig.getInstance(appContext).isCardEnabled();
    }

    private boolean isConfigEnabled() {
        return CardConfig.getInstance(appContext).isConfigEnabled();
    }

    /**
     * Accepts only TOP, UNTIME and TIMELINE; null or empty is rejected. The builders above check
     * slots only for TOP and UNTIME.
     */
    public static boolean isValidPosition(String position) {
        if (TextUtils.isEmpty(position)) {
            return false;
        }
        if ("TOP".equals(position)) {
            return true;
        }
        if ("UNTIME".equals(position)) {
            return true;
        }
        if ("TIMELINE".equals(position)) {
            return true;
        }
        return false;
    }

    /**
     * Sends the next walk back to the first type even if resume is set, because resume then starts
     * at index 0.
     */
    public synchronized void resetCount() {
        cursor = 0;
    }

    /**
     * Result of a builder or a registry entry. id holds the card type, and position names the slot
     * it wants.
     */
    public static class CardItem {
        public int id;
        /**
         * Defaults to true, the only field here with a non-default initial value.
         */
        public boolean isEnabled = true;
        public String position;
        public boolean isHidden;
        public View view;
        /**
         * Module backing registry cards; builders copy its reference into the items they return.
         */
        public CardContent module;
        public boolean isSticky;
        public String name;
        public String title;
        public String subtitle;
        public String icon;
        public int index;
        public String bigIcon;
        public int state;
        public String jumpUrl;
        public int kind;
        public boolean hasCache;
    }


    /**
     * Content behind a registry card; the scheduler uses its enabled, payload, expiry, name,
     * position, jump URL and cache methods.
     */
    public interface CardContent {
        boolean isEnabled();

        void setTag(String tag);

        String getName();

        boolean hasPayload();

        String getPayload();

        boolean isExpired();

        View getView();

        String getJumpUrl();

        String getPosition();

        boolean isVisible();

        boolean isCached();

        void setType(int type);

        void refresh();
    }
}
