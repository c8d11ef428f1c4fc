/*
 * Carries the game SDK's flows from the game's calls through to the MIListener. init sets up
 * MiGameSdk, the login channels and MIPayProxy. A login either shows the picker or goes straight
 * to a channel, shows a loading screen and exchanges the channel's result with the server; a
 * visitor login goes through the guide and bind screens instead. Pay and subscribe create a signed
 * order on the server, pay through the channel and then query the order, while unsubscribe and
 * product fetches are single calls. All state lives in the one instance, and every flow uses the
 * activity passed in most recently.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.migamesdk.constant.UrlPath;
import com.xiaomi.mgp.sdk.migamesdk.ui.BindFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.GuideFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.LoadingFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.LoginFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.PayFragment;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.SignUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.StampUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game SDK's public face. It joins the channel plugins, the dialogs, the server and
 * MIPayProxy, and reports every outcome to the MIListener given to init (codes in MIListener).
 */
public class MIPlatform {
    private static final String TAG = "MiGameSDK";
    /**
     * Eager singleton: the state below is shared by every caller and every flow.
     */
    private static final MIPlatform instance = new MIPlatform();

    /**
     * Replaced by each public call that takes an activity; the dialogs, preferences and pay calls
     * all use whichever activity was set last.
     */
    private Activity activity;
    private MIListener listener;
    private MIPayProxy payProxy;
    private boolean canSwitchAccountByClick;

    private LoadingFragment loadingFragment;
    private GuideFragment guideFragment;
    private BindFragment bindFragment;

    /** Raised when a login ends or is left: answers that arrive for an older login are dropped. */
    private int loginSeq;
    /** Set by a touch on the loading screen: the next finished login is reported as a switch. */
    private boolean switching;
    /** The visitor account shown on the guide screen, and the guide button that closed it. */
    private MIUserInfo visitor;
    /**
     * 0 means no button was clicked.
     */
    private int guideChoice;

    public static MIPlatform getInstance() {
        return instance;
    }

    /**
     * Outcomes: init code 3 if MiGameSdk.init throws, 2 if no login plugins are configured,
     * otherwise 1 or 2 from the pay proxy's own initialisation.
     */
    public void init(Activity activity, final MIListener listener) {
        this.activity = activity;
        this.listener = listener;
        MiGameSdk sdk = MiGameSdk.getInstance();
        try {
            sdk.init(activity);
        } catch (Exception e) {
            Log.e(TAG, "init failed", e);
            listener.onInitResult(3, e.toString());
            return;
        }
        // A null map, not an empty one, is what stops init with code 2.
        Map<Integer, MIUser> users = sdk.getPluginParams().getUserPlugins();
        if (users == null) {
            listener.onInitResult(2, "no login channel in osdk_plugins.json");
            return;
        }
        for (MIUser user : users.values()) {
            // Every login channel is initialised with the shared settings before the pay proxy is
            // created.
            user.init(activity, sdk.getParams());
        }
        payProxy = new MIPayProxy(activity);
        payProxy.initialize(activity.getApplication(), new MIPayProxy.OnInitializeFinishedListener() {
            @Override
            public void initializeFinished(int result, String message) {
                // Any result other than INIT_SUCCESS is reported as 2, the same code as a missing
                // login channel, together with the proxy's message.
                listener.onInitResult(result == Constants.INIT_SUCCESS ? 1 : 2, message);
            }
        });
    }

    public void setCanSwitchAccountByClick(boolean canSwitchAccountByClick) {
        this.canSwitchAccountByClick = canSwitchAccountByClick;
    }

    /** Shows the login picker. */
    public void login() {
        final LoginFragment fragment = new LoginFragment();
        fragment.setLoginFragment(new MIContact.ILoginFragment() {
            @Override
            public void onLoginFragmentClicked(int channel, boolean clicked) {
                // Dismissed before acting, so the loading screen that follows is not shown over
                // the picker.
                dismiss(fragment);
                // A visitor click does not log in here: it goes to the game's
                // onVisitorClickCallback, and the game then starts the login itself, as
                // PeldaDexPlatform.touristLogin does.
                if (channel == Constants.USER_VISITOR_CALLBACK) {
                    listener.onVisitorClickCallback();
                } else {
                    startLogin(channel);
                }
            }

            @Override
            public void onLoginFragmentClose() {
                dismiss(fragment);
                // Closing the picker reports a login failure (5), or a switch failure when the
                // picker was reopened by a touch on the loading screen.
                finishLogin(5, null);
            }

            @Override
            public void onLoginFragmentResume() {
            }

            @Override
            public void onLoginFragmentDissmiss() {
            }
        });
        show(fragment, "migame_login");
    }

    /** Logs in through one channel, without the picker. */
    public void login(Activity context, int type) {
        // Stored because startLogin and the screens it opens use the field, not a parameter.
        activity = context;
        startLogin(type);
    }

    private void startLogin(int channel) {
        // An unknown channel number ends the attempt at once with code 5, before any loading
        // screen is shown.
        MIUser user = MiGameSdk.getInstance().getPluginParams().getUserPlugins().get(channel);
        if (user == null) {
            finishLogin(5, null);
            return;
        }
        // Each attempt takes a new number, which the presenter below keeps. Any later raise of
        // loginSeq makes this attempt's late answers do nothing. For example, attempt 3 shows the
        // loading screen, the user touches it and loginSeq becomes 4; the channel's success for 3
        // is then ignored.
        final int seq = ++loginSeq;
        showLoading();
        user.login(activity, new MIContact.ILoginPresenter() {
            @Override
            public void onLoginSuccess(int channel, MIUserResult result) {
                if (seq != loginSeq) {
                    return;
                }
                // A visitor result is used as it is, without a server exchange; every other
                // channel is traded at the server for the game's account.
                if (channel == Constants.USER_VISITOR) {
                    onVisitorLogin(result);
                } else {
                    // seq is passed on so the server's reply is checked against the current
                    // attempt as well.
                    exchange(seq, channel, result);
                }
            }

            @Override
            public void onLoginFailed(int channel, String msg) {
                if (seq == loginSeq) {
                    finishLogin(5, null);
                }
            }
        });
    }

    /** A channel's result is exchanged at user/login for the game's account. */
    private void exchange(final int seq, int channel, MIUserResult result) {
        Map<String, Object> fields = result.getFields();
        // The channel number is sent along with the plugin's own fields.
        fields.put("channel", channel);
        String url = UrlPath.getInstance().login();
        HttpSender.sendSynPost(url, signedRequest(url, fields), new HttpListener() {
            @Override
            public void onSuccess(int code, JSONObject data, String msg) {
                if (seq == loginSeq) {
                    // Only the attempt that is still current reports. account stores the userId
                    // before the game hears about the login.
                    finishLogin(4, account(data));
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (seq == loginSeq) {
                    finishLogin(5, null);
                }
            }
        });
    }

    private void onVisitorLogin(MIUserResult result) {
        // Raised so the visitor attempt counts as over; the guide and bind screens that follow do
        // not check the number.
        loginSeq++;
        JSONObject json = new JSONObject(result.getFields());
        // optLong gives 0 and optString gives "" when the fields lack userId or token.
        visitor = new MIUserInfo(json.optLong("userId"), json.optString("token"));
        // Stored under two keys: visitorId remembers the visitor account, and userId is what
        // userId() sends with orders and subscriptions.
        PreferencesUtils.putString(activity, "visitorId", "" + visitor.getUserId());
        PreferencesUtils.putString(activity, "userId", "" + visitor.getUserId());
        dismiss(loadingFragment);
        showGuide();
    }

    private void finishLogin(int code, MIUserInfo userInfo) {
        // Every ending of a login raises the number, so answers still on their way for it are
        // dropped.
        loginSeq++;
        dismiss(loadingFragment);
        // A switch started from the loading screen is reported once, as onSwitchResult; the flag
        // is then cleared so later logins report normally.
        if (switching) {
            switching = false;
            listener.onSwitchResult(code, userInfo);
        } else {
            listener.onLoginResult(code, userInfo);
        }
    }

    /** The account in a server reply; its userId is kept for later requests. */
    private MIUserInfo account(JSONObject data) {
        MIUserInfo userInfo = new MIUserInfo(data.optLong("userId"), data.optString("token"));
        // Written as decimal text, which userId() parses back to a long. A reply without a userId
        // stores "0".
        PreferencesUtils.putString(activity, "userId", "" + userInfo.getUserId());
        return userInfo;
    }

    private void showLoading() {
        loadingFragment = new LoadingFragment();
        // The loading screen reacts to touches only when the game has enabled switching by click.
        loadingFragment.setCanTouchAble(canSwitchAccountByClick);
        loadingFragment.setLoadingFragment(new MIContact.ILoadingFragment() {
            @Override
            public void onLoadingFragmentTouched() {
                // A touch abandons the current attempt: the raised number drops its answer, and
                // the picker reopens with switching set, so the next login to finish is reported
                // as a switch.
                loginSeq++;
                switching = true;
                dismiss(loadingFragment);
                login();
            }

            @Override
            public void onLoadingFragmentDissmiss() {
            }
        });
        show(loadingFragment, "migame_loading");
    }

    /** Bind opens the bind screen, back the picker; close (or a touch outside) reports the visitor login. */
    private void showGuide() {
        // Reset so that a choice from an earlier showing is not read again when the guide returns
        // from the bind screen.
        guideChoice = 0;
        guideFragment = new GuideFragment();
        guideFragment.setGuideFragment(new MIContact.IGuideFragment() {
            @Override
            public void onGuideFragmentClicked(int viewId) {
                // Only remembered here; the dismissal callback acts on it, so every way of closing
                // the guide goes through the one decision below.
                guideChoice = viewId;
                dismiss(guideFragment);
            }

            @Override
            public void onGuideFragmentResume() {
            }

            @Override
            public void onGuideFragmentDismiss() {
                // The button ids are looked up by name at run time and compared with the clicked
                // id.
                if (guideChoice == ResourcesUtils.getViewId(activity, "btn_visitor_bind")) {
                    showBind();
                } else if (guideChoice == ResourcesUtils.getViewId(activity, "btn_visitor_back")) {
                    login();
                } else {
                    // Any other ending reports the visitor account stored by onVisitorLogin as a
                    // successful login (4).
                    finishLogin(4, visitor);
                }
            }
        });
        show(guideFragment, "migame_guide");
    }

    private void showBind() {
        bindFragment = new BindFragment();
        bindFragment.setBindFragment(new MIContact.IBindFragment() {
            @Override
            public void onBindFragmentClicked(int channel) {
                // Starts the chosen channel's bind; its outcome comes back to bindPresenter.
                MiGameSdk.getInstance().getPluginParams().getUserPlugins().get(channel).bind(activity, bindPresenter);
            }

            @Override
            public void onBindFragmentClose() {
                dismiss(bindFragment);
                // Closing the bind screen returns to the guide rather than ending the login.
                showGuide();
            }

            @Override
            public void onBindFragmentResume() {
            }

            @Override
            public void onBindFragmentDissmiss() {
            }
        });
        show(bindFragment, "migame_bind");
    }

    /** A bound channel's result goes to user/touristBind; then the login is reported. */
    private final MIContact.IBindPresenter bindPresenter = new MIContact.IBindPresenter() {
        @Override
        public void onBindSuccess(int channel, MIUserResult result) {
            Map<String, Object> fields = result.getFields();
            fields.put("channel", channel);
            // Names the visitor account from the guide as the one to bind.
            fields.put("userId", visitor.getUserId());
            String url = UrlPath.getInstance().touristBind();
            HttpSender.sendSynPost(url, signedRequest(url, fields), new HttpListener() {
                @Override
                public void onSuccess(int code, JSONObject data, String msg) {
                    // The reply's account replaces the stored userId. The game hears bind success
                    // 8 first, then login success 4 with the same account.
                    MIUserInfo userInfo = account(data);
                    dismiss(bindFragment);
                    listener.onBindResult(8, userInfo);
                    finishLogin(4, userInfo);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // A failure reports 9 and leaves the bind screen open, with no login result
                    // yet.
                    listener.onBindResult(9, null);
                }
            });
        }

        @Override
        public void onBindFailed(int channel, String msg) {
            listener.onBindResult(9, null);
        }
    };

    /** Shows the cashier picker for the order. */
    public void pay(Activity context, final MiGameOrder order) {
        activity = context;
        PayFragment fragment = new PayFragment();
        Bundle arguments = new Bundle();
        // Stored in the fragment's arguments, which is why MiGameOrder implements Parcelable.
        arguments.putParcelable("order", order);
        fragment.setArguments(arguments);
        fragment.setPayFragment(new PayFragment.OnPayFragmentListener() {
            @Override
            public void payFragmentClicked(int channel, PayFragment fragment) {
                // Dismissed before paying, so the channel's own pay screen does not open under the
                // picker.
                dismiss(fragment);
                pay(activity, order, channel);
            }

            @Override
            public void payFragmentClose(PayFragment fragment) {
                dismiss(fragment);
                // Closing the cashier reports pay failure 7 with the game's order id.
                listener.onPayResult(7, new MIPayInfo(order.getCpOrderId()));
            }

            @Override
            public void payFragmentResume(PayFragment fragment) {
            }

            @Override
            public void payFragmentDissmiss(PayFragment fragment) {
            }
        });
        show(fragment, "migame_pay");
    }

    /** Pays the order through one pay channel, without the picker. */
    public void pay(Activity context, final MiGameOrder order, int channel) {
        activity = context;
        placeOrder(order, channel, new MIPayProxy.OnQueryOrderFinishedListener() {
            @Override
            public void queryOrderFinished(int result, JSONObject jsonObject, String message) {
                // ORDER_QUERY_SUCCESS maps to 6. Every other result, including the create and pay
                // failures that placeOrder passes on as ORDER_QUERY_FAILED, maps to 7.
                listener.onPayResult(result == Constants.ORDER_QUERY_SUCCESS ? 6 : 7, new MIPayInfo(order.getCpOrderId()));
            }
        });
    }

    /** Subscribes to the goods named by extras: productId, productName, money, cpOrderId. */
    public void subscribeGoods(Activity context, int channel, Map<String, String> extras) {
        activity = context;
        // Only four fields come from extras; quantity, description, currency and cpTransparent
        // stay unset.
        MiGameOrder order = new MiGameOrder();
        order.setProductId(extras.get("productId"));
        order.setProductName(extras.get("productName"));
        order.setMoney(extras.get("money"));
        order.setCpOrderId(extras.get("cpOrderId"));
        placeOrder(order, channel, new MIPayProxy.OnQueryOrderFinishedListener() {
            @Override
            public void queryOrderFinished(int result, JSONObject jsonObject, String message) {
                // Three outcomes: success gives 12, unknown gives 16, and anything else gives 13.
                // For example, a failed channel payment arrives as ORDER_QUERY_FAILED and is
                // reported as 13.
                int code = result == Constants.ORDER_QUERY_SUCCESS ? 12 : result == Constants.ORDER_QUERY_UNKNOWN ? 16 : 13;
                listener.onSubscribeResult(code, message);
            }
        });
    }

    public void unsubscribeGoods(Activity context, int channel, Map<String, String> extras) {
        activity = context;
        // The extras are copied into a new map, so adding userId and channelId leaves the game's
        // map unchanged.
        Map<String, Object> fields = new HashMap<String, Object>(extras);
        fields.put("userId", userId());
        fields.put("channelId", channel);
        String url = UrlPath.getInstance().unsubscribe();
        HttpSender.sendSynPost(url, signedRequest(url, fields), new HttpListener() {
            @Override
            public void onSuccess(int code, JSONObject data, String msg) {
                // Passes the server's message on as it is.
                listener.onUnsubscribeResult(12, msg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                listener.onUnsubscribeResult(13, msg);
            }
        });
    }

    public void fetchProducts(List<String> productIds) {
        payProxy.fetchChannelProducts(productIds, new MIContact.IFetchFinishedListener() {
            @Override
            public void onFetchFinished(Map<String, MIProductDetails> products) {
                // An empty map means none of the ids were known: code 17, with the empty map still
                // passed on.
                listener.onFetchProductsResult(products.isEmpty() ? 17 : 16, products);
            }
        });
    }

    /** Creates the order on the server, pays it through the channel, then queries its state. */
    private void placeOrder(final MiGameOrder order, final int channel, final MIPayProxy.OnQueryOrderFinishedListener done) {
        Map<String, Object> fields = new HashMap<>();
        // 0 when no login has stored a userId yet.
        fields.put("userId", userId());
        fields.put("channelId", channel);
        fields.put("productId", order.getProductId());
        fields.put("productName", order.getProductName());
        fields.put("productDesc", order.getProductDesc());
        fields.put("quantity", order.getQuantity());
        fields.put("money", order.getMoney());
        fields.put("cpOrderId", order.getCpOrderId());
        fields.put("currencyType", order.getCurrencyType());
        fields.put("cpTransparent", order.getCpTransparent());
        String url = UrlPath.getInstance().createOrder();
        // Each step starts only from the previous step's callback: create, then pay, then query. A
        // failed create or pay never reaches the query; done receives ORDER_QUERY_FAILED with a
        // null object and a short message.
        payProxy.createOrder(activity, signedRequest(url, fields), new MIPayProxy.OnCreateOrderFinishedListener() {
            @Override
            public void createOrderFininshed(int result, JSONObject jsonObject) {
                if (result != Constants.ORDER_CREATE_SUCCESS) {
                    done.queryOrderFinished(Constants.ORDER_QUERY_FAILED, null, "create order failed");
                    return;
                }
                // The server's order id, not the game's cpOrderId, names the order in the query.
                final String orderId = jsonObject.optString("orderId");
                payProxy.startPay(activity, order, channel, new MIPayProxy.OnPayFinishedListener() {
                    @Override
                    public void payFinished(int result, MIPayResult miPayResult) {
                        if (result != Constants.ORDER_PAY_SUCCESS) {
                            done.queryOrderFinished(Constants.ORDER_QUERY_FAILED, null, "pay failed");
                            return;
                        }
                        Map<String, Object> query = new HashMap<>();
                        query.put("userId", userId());
                        query.put("orderId", orderId);
                        query.put("channelId", channel);
                        // The channel's receipt travels with the query so that the payment can be
                        // checked against it.
                        query.put("receipt", miPayResult.getReceipt());
                        String url = UrlPath.getInstance().queryOrder();
                        payProxy.queryOrder(activity, channel, signedRequest(url, query), done);
                    }
                });
            }
        });
    }

    private long userId() {
        String userId = PreferencesUtils.getString(activity, "userId");
        // Stored as decimal text by account and onVisitorLogin; an empty value, meaning nothing is
        // stored, gives 0.
        return userId.isEmpty() ? 0 : Long.parseLong(userId);
    }

    /** The request to url: the fields, appid, timestamp, the nonce for url and the sign. */
    private static JSONObject signedRequest(String url, Map<String, Object> request) {
        JSONObject fields = new JSONObject(request);
        try {
            fields.put("appid", MiGameSdk.getInstance().getParams().getLong("appid"));
            fields.put("timestamp", StampUtils.timestamp());
            fields.put("nonce", StampUtils.randstamp(url));
            SignUtils.encStr(fields);
        } catch (JSONException e) {
            // Turned into an unchecked exception, so callers need no catch; it ends the call that
            // was building the request.
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private void show(DialogFragment fragment, String tag) {
        // Runs the pending transaction at once, so the fragment is already added when show returns
        // and dismiss's isAdded check sees it even if the fragment is closed right away.
        fragment.show(activity.getFragmentManager(), tag);
        activity.getFragmentManager().executePendingTransactions();
    }

    private static void dismiss(DialogFragment fragment) {
        // A null or not-yet-added fragment is skipped, so a second dismiss of the same screen does
        // nothing. Dismissal allows state loss, so it also works after the activity has saved its
        // state, e.g. when a server reply arrives while the game is in the background.
        if (fragment != null && fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
