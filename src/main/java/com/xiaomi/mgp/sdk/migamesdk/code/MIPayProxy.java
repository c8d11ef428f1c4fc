/*
 * Routes in-game payments through per-channel MIPay plugins and the order server. The plugin map
 * comes from the SDK's plugin params at construction, and initialize must run before pay or
 * product calls so each plugin receives the activity and SDK params. refreshContext keeps the
 * plugins and this proxy on the current activity. An order is created on the server, paid through
 * a channel plugin, then confirmed by queryOrder; for Google Pay that first posts the receipt for
 * validation and then polls the order endpoint up to three times. Results reach callers only
 * through the listener interfaces declared here, with status codes from Constants.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.migamesdk.constant.UrlPath;
import com.xiaomi.mgp.sdk.migamesdk.util.SignUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.StampUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MIPayProxy {
    SDKParams mParams;
    //监听事件的回调
    public interface OnInitializeFinishedListener {
        void initializeFinished(int result, String message);
    }

    public interface OnCreateOrderFinishedListener {
        void createOrderFininshed(int result, JSONObject jsonObject);
    }

    public interface OnPayFinishedListener {
        void payFinished(int result, MIPayResult miPayResult);
    }

    public interface OnQueryOrderFinishedListener {
        void queryOrderFinished(int result, JSONObject jsonObject, String message);
    }
    /**
     * Channel id (Constants.PAY_*) to payment plugin; the constructor replaces this with the SDK's
     * plugin map, which can be null.
     */
    Map<Integer, MIPay> mChannels = new HashMap<>();
    Map<String, String> mCreatedOrders = new HashMap<>();
    Map<String, String> mPayingOrders = new HashMap<>();
    /**
     * Number of non-final query responses seen per order id; an entry is removed once polling
     * gives up.
     */
    Map<String, Integer> mQueryingOrders = new HashMap<>();

    Context mContext;

    public MIPayProxy(Context context) {
        this.mContext = context;
        mChannels = MiGameSdk.getInstance().getPluginParams().getPayPlugins();
    }

    public void initialize(Context application, OnInitializeFinishedListener listener) {
        // With no plugin map, only a toast is shown and initialize returns before the listener is
        // notified.
        if (mChannels == null) {
            Toast.makeText(mContext, "please check the file [osdk_plugins.json]", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int key : mChannels.keySet()) {
            // Context and params are re-read from the SDK on each pass, and the context must be an
            // Activity or the cast throws ClassCastException.
            mContext = MiGameSdk.getInstance().getContext();
            mParams = MiGameSdk.getInstance().getParams();
            mChannels.get(key).init((Activity) mContext, mParams);
        }
        // Reported once after the loop, however many plugins were initialized.
        listener.initializeFinished(Constants.INIT_SUCCESS, "initialize success");
    }

    // 提供给外部的上下文刷新接口
    public void refreshContext(Activity activity) {
        // A null activity leaves both the stored context and the plugins unchanged.
        if (activity == null) {
            return;
        }
        this.mContext = activity;

        for (int key : mChannels.keySet()) {
            mChannels.get(key).refreshContext(activity);
        }
    }

    /**
     * 获取订阅商品
     *
     * @param skus     顺带查询的sku数组
     * @param listener 订阅商品完成监听器
     */
    public void fetchChannelProducts(List<String> skus, MIContact.IFetchFinishedListener listener) {
        int channelId = Constants.PAY_GOOGLEPAY;
        // Products are always fetched through the Google Pay plugin (channel 1), using the stored
        // context as the Activity.
        mChannels.get(channelId).queryProducts((Activity) mContext, skus, listener);

    }

    public void createOrder(Context context, JSONObject data, OnCreateOrderFinishedListener listener) {

        // Posts data as given to the create-order endpoint; on success the server JSON is passed
        // through, on failure the listener gets ORDER_CREATE_FAILED and null, and the server code
        // and message are dropped.
        HttpSender.sendSynPost(UrlPath.getInstance().createOrder(), data, new HttpListener() {
            @Override
            public void onSuccess(int paysdkCode, JSONObject jsonObject, String message) {
                listener.createOrderFininshed(Constants.ORDER_CREATE_SUCCESS, jsonObject);
            }

            @Override
            public void onFailed(int paysdkCode, String message) {
                listener.createOrderFininshed(Constants.ORDER_CREATE_FAILED, null);
            }
        });
    }

    public void startPay(Context context, MiGameOrder miGameOrder, int channelId, OnPayFinishedListener listener) {
        // The plugin's own codes are folded into ORDER_PAY_SUCCESS with the result, or
        // ORDER_PAY_FAILED with null and without the failure message.
        mChannels.get(channelId).pay((Activity) mContext, miGameOrder, new MIContact.IPayPresenter() {
            @Override
            public void onPaySuccess(int code, MIPayResult miPayResult) {
                listener.payFinished(Constants.ORDER_PAY_SUCCESS, miPayResult);
            }

            @Override
            public void onPayFailed(int code, String message) {
                listener.payFinished(Constants.ORDER_PAY_FAILED, null);
            }
        });
    }

    // 查询订单，谷歌支付先校验收据再查询
    public void queryOrder(Context context, int channelId, JSONObject data, OnQueryOrderFinishedListener listener) {
        // Google Pay (1) goes through receipt validation first; WePay, MiPay, Latin subscription
        // and Alipay (4, 2, 12, 11) are queried directly. Any other id returns without notifying
        // the listener.
        switch (channelId) {
            case Constants.PAY_GOOGLEPAY:
                validateReceipt(channelId, UrlPath.getInstance().validateReceipt(), data, listener);
                break;
            case Constants.PAY_WEPAY:
            case Constants.PAY_MIPAY:
            case Constants.SUBSCRIBE_LATIN:
            case Constants.PAY_ALIPAY:
                queryOrder(channelId, UrlPath.getInstance().queryOrder(), data, listener);
                break;
            default:
                break;
        }
    }

    private void validateReceipt(final int channelId, final String url, final JSONObject data, final OnQueryOrderFinishedListener listener) {

        HttpSender.sendSynPost(url, data, new HttpListener() {
            @Override
            public void onSuccess(int paysdkCode, final JSONObject jr, String message) {
                // The follow-up query is a new request rather than the receipt payload: only
                // orderId is carried over from data.
                long appid = MiGameSdk.getInstance().getParams().getLong("appid");
                String userId = PreferencesUtils.getString(mContext, "userId");
                // An empty stored user id becomes "0" so Long.parseLong gets a number.
                if (userId.equals("")) {
                    userId = "0";
                }

                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("appid", appid);
                    requestData.put("userId", Long.parseLong(userId));
                    requestData.put("orderId", data.getString("orderId"));
                    requestData.put("channelId", channelId);
                    requestData.put("timestamp", StampUtils.timestamp());
                    // The nonce is derived from the query-order path, the endpoint this request is
                    // sent to.
                    requestData.put("nonce", StampUtils.randstamp(UrlPath.getInstance().queryOrder()));

                    // All fields are in place before SignUtils.encStr runs on requestData, which
                    // then becomes the query body.
                    SignUtils.encStr(requestData);
                    queryOrder(channelId, UrlPath.getInstance().queryOrder(), requestData, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int paysdkCode, String message) {

                listener.queryOrderFinished(Constants.ORDER_QUERY_FAILED, null, message);
            }
        });
    }

    /**
     * A response with state 3 is reported as ORDER_QUERY_SUCCESS with the server JSON. Any other
     * state counts a query for the order and resends the same url and data while the count is
     * below 3. After the third query it reports ORDER_QUERY_UNKNOWN with the last response.
     */
    private void queryOrder(final int channelId, final String url, final JSONObject data, final OnQueryOrderFinishedListener listener) {

        HttpSender.sendSynPost(url, data, new HttpListener() {
            @Override
            public void onSuccess(int paysdkCode, JSONObject jr, String message) {
                try {
                    int orderState = jr.getInt("state");
                    if (orderState == 3) {
                        listener.queryOrderFinished(Constants.ORDER_QUERY_SUCCESS, jr, message);
                    } else {
                        String orderId = data.optString("orderId");
                        // The count is kept in a map shared by every query on this proxy, keyed by
                        // orderId, so concurrent polls of one order share one count.
                        int querCount = mQueryingOrders.containsKey(orderId) ? mQueryingOrders.get(orderId) + 1 : 1;
                        mQueryingOrders.put(orderId, querCount);
                        if (querCount < 3) {
                            // The same url and data are resent, so the retry keeps the original
                            // timestamp and nonce.
                            queryOrder(channelId, url, data, listener);
                        } else {
                            // Removing the entry lets a later query for the same order start
                            // counting again from 1.
                            mQueryingOrders.remove(orderId);
                            listener.queryOrderFinished(Constants.ORDER_QUERY_UNKNOWN, jr, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int paysdkCode, String message) {
                // A failed request ends polling at once, with no retry and null JSON.
                listener.queryOrderFinished(Constants.ORDER_QUERY_FAILED, null, message);
            }
        });
    }


}
