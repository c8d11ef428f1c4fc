/*
 * Runs the Xiaomi account OAuth flow for both login and bind. Each call records which operation is
 * active in two flags and starts an access-token request, using the app id and redirect URL read
 * from the SDK params. It then hands the returned future to a background task, which blocks on the
 * future off the UI thread and stores any OAuth result in the shared results field. showResult
 * then posts to the UI thread and notifies whichever presenter matches the active flag. init must
 * run first: it stores the params used for every request and registers an activity listener whose
 * onDestroy cancels the pending wait task.
 */
package com.xiaomi.mgp.sdk.channels.login;

import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIActivityListener;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MiPassportLogin implements MIUser {

    /**
     * Activity from the most recent init, login or bind call; showResult posts its presenter
     * callback through it.
     */
    private Activity context;
    private SDKParams params;
    /**
     * After login or bind, exactly one of loginFlag and bindFlag is true, so a result reaches only
     * the presenter of the last started operation even when both presenters are set.
     */
    private boolean loginFlag = false;
    private boolean bindFlag = false;
    private MIContact.ILoginPresenter loginPresenter;
    private MIContact.IBindPresenter bindPresenter;

    /**
     * Set when a result of type XiaomiOAuthResults arrives, cleared by any other outcome.
     * showResult decides between success and failure from this field, not from the string it is
     * given.
     */
    XiaomiOAuthResults results;
    /**
     * Holds the most recently started wait task; a second login or bind replaces it without
     * cancelling the first, and only this one is cancelled on destroy.
     */
    private AsyncTask waitResultTask;
    /**
     * A cached pool gives each wait task its own thread instead of queuing it behind other tasks
     * on AsyncTask's default serial executor.
     */
    Executor mExecutor = Executors.newCachedThreadPool();

    @Override
    public void init(Activity context, SDKParams params) {
        this.context = context;
        this.params = params;
        // Registering here ties cancellation of the wait task to the SDK's activity lifecycle
        // callbacks.
        MiGameSdk.getInstance().getActivityListeners().add(activityListener);
    }

    @Override
    public void login(Activity context, MIContact.ILoginPresenter loginPresenter) {
        this.context = context;
        this.loginPresenter = loginPresenter;
        loginFlag = true;
        bindFlag = false;
        // startGetAccessToken returns a future at once, and the token arrives through it later,
        // which is why the wait is moved to a background task.
        XiaomiOAuthFuture future = new XiaomiOAuthorize()
                .setAppId(getAppId())
                .setRedirectUrl(getRedirectUrl())
                .setScope(getScope())
                .setKeepCookies(true)
                .setSkipConfirm(false)
                .startGetAccessToken(context);
        waitAndCallbackResult(future);
    }

    @Override
    public void bind(Activity context, MIContact.IBindPresenter bindPresenter) {
        this.context = context;
        this.bindPresenter = bindPresenter;
        loginFlag = false;
        bindFlag = true;
        XiaomiOAuthFuture future = new XiaomiOAuthorize()
                .setAppId(getAppId())
                .setRedirectUrl(getRedirectUrl())
                .setScope(getScope())
                .setKeepCookies(true)
                .setSkipConfirm(false)
                .startGetAccessToken(context);
        waitAndCallbackResult(future);
    }

    private Long getAppId() {
        // Read from the params stored by init; calling login or bind before init leaves params
        // null.
        return params.getLong("mipassport_appId");
    }

    private String getRedirectUrl() {
        return params.getString("mipassport_redirectUrl");
    }

    private int[] getScope() {
        // Every request asks for the single fixed scope value 1.
        return new int[]{1};
    }

    @SuppressLint("StaticFieldLeak")
    private <V> void waitAndCallbackResult(final XiaomiOAuthFuture<V> future) {
        waitResultTask = new AsyncTask<Void, Void, V>() {
            // Keeps the exception caught in doInBackground so that onPostExecute, which runs on
            // the UI thread, can report it.
            Exception e;

            @Override
            protected void onPreExecute() {
                Log.d("MiGameSDK", "waiting for Future result");
            }

            @Override
            protected V doInBackground(Void... voids) {
                Log.d("MiGameSDK", "waiting for Future result getting...");
                try {
                    // getResult blocks until authorization finishes, so it must not run on the UI
                    // thread.
                    return future.getResult();
                } catch (OperationCanceledException e1) {
                    e = e1;
                } catch (IOException e1) {
                    e = e1;
                } catch (XMAuthericationException e1) {
                    e = e1;
                }
                // Reached only after one of the three caught exceptions, with e set.
                return null;
            }

            @Override
            protected void onPostExecute(V result) {
                // Clearing first means a failed attempt never reports the token from an earlier
                // success. Example: a non-null result that is not XiaomiOAuthResults still calls
                // showResult, but with results null it is reported as a failure.
                results = null;
                if (result != null) {
                    if (result instanceof XiaomiOAuthResults) {
                        results = (XiaomiOAuthResults) result;
                    }
                    showResult(result.toString());
                } else if (e != null) {
                    showResult(e.toString());
                } else {
                    // With neither a result nor an exception, no presenter is called at all.
                    Log.d("MiGameSDK", "done and ... get no result");
                }
            }
        }.executeOnExecutor(mExecutor);
    }

    private void showResult(String result) {
        Log.d("MiGameSDK", "mipassport login：" + result);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (results != null) {
                    MIUserResult userResult = new MIUserResult();
                    // Copies every token field of the OAuth result into the SDK's common result
                    // object.
                    userResult.forMiPassport(results.getAccessToken(),
                            results.getExpiresIn(),
                            results.getScopes(),
                            results.getCode(),
                            results.getState(),
                            results.getTokenType(),
                            results.getMacKey(),
                            results.getMacAlgorithm());
                    // Both presenters receive USER_XIAOMI as the channel, on success and on failure
                    // alike.
                    if (loginPresenter != null && loginFlag) {
                        loginPresenter.onLoginSuccess(Constants.USER_XIAOMI, userResult);
                    }
                    if (bindPresenter != null && bindFlag) {
                        bindPresenter.onBindSuccess(Constants.USER_XIAOMI, userResult);
                    }
                } else {
                    if (loginPresenter != null && loginFlag) {
                        // Failure carries a fixed message, not the exception text that was logged
                        // above.
                        loginPresenter.onLoginFailed(Constants.USER_XIAOMI, "登录失败");
                    }
                    if (bindPresenter != null && bindFlag) {
                        bindPresenter.onBindFailed(Constants.USER_XIAOMI, "绑定失败");
                    }
                }
            }
        });
    }

    private MIActivityListener activityListener = new MIActivityListener() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            // cancel(false) does not interrupt the thread blocked in getResult; it only keeps
            // onPostExecute from running, so no presenter is called after destroy.
            if (waitResultTask != null && !waitResultTask.isCancelled()) {
                waitResultTask.cancel(false);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onSaveInstanceState(Bundle outState) {

        }
    };
}
