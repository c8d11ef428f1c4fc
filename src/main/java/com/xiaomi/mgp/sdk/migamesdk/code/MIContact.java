/*
 * Groups the callback interfaces that join MIPlatform with the channel plugins and the dialog
 * fragments. The presenters carry a channel's login, bind or pay outcome back, and the fetch
 * listener carries a product query back. The fragment interfaces report clicks, closes, resumes
 * and dismissals of the login, bind, guide and loading screens. None holds state, and MIPlatform
 * implements most of them as anonymous classes.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import java.util.Map;

/**
 * The contracts between the channels, the dialogs and MIPlatform.
 */
public interface MIContact {
    interface ILoginPresenter {
        void onLoginSuccess(int channel, MIUserResult result);

        void onLoginFailed(int channel, String msg);
    }

    interface IBindPresenter {
        void onBindSuccess(int channel, MIUserResult result);

        void onBindFailed(int channel, String msg);
    }

    interface IPayPresenter {
        void onPaySuccess(int code, MIPayResult miPayResult);

        void onPayFailed(int code, String message);
    }

    interface IFetchFinishedListener {
        /** The details of the known ids only, keyed by id. */
        void onFetchFinished(Map<String, MIProductDetails> products);
    }

    interface ILoginFragment {
        /**
         * MIPlatform acts on the channel only: the visitor callback channel goes to the game's
         * onVisitorClickCallback, and any other channel starts a login.
         */
        void onLoginFragmentClicked(int channel, boolean clicked);

        void onLoginFragmentClose();

        void onLoginFragmentResume();

        void onLoginFragmentDissmiss();
    }

    interface IBindFragment {
        void onBindFragmentClicked(int channel);

        void onBindFragmentClose();

        void onBindFragmentResume();

        void onBindFragmentDissmiss();
    }

    interface IGuideFragment {
        /**
         * viewId is the clicked view's resource id; MIPlatform compares it with the ids of
         * btn_visitor_bind and btn_visitor_back.
         */
        void onGuideFragmentClicked(int viewId);

        void onGuideFragmentResume();

        void onGuideFragmentDismiss();
    }

    interface ILoadingFragment {
        void onLoadingFragmentTouched();

        void onLoadingFragmentDissmiss();
    }
}
