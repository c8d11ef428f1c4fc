/*
 * Shows a full-screen, dimmed loading dialog with a caption and an icon, and reports taps on its
 * layout and its dismissal to an MIContact.ILoadingFragment listener. The listener must be set
 * through setLoadingFragment before the dialog is tapped or dismissed, because onClick and
 * onDismiss call it directly. The instance is retained across configuration changes. Callers can
 * later swap the caption and icon with refreshLoadingText and refreshLoadingAvatar, or stop taps
 * from being forwarded with setCanTouchAble.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;

import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getDrawableId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getLayoutId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getStyleId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getViewId;

public class LoadingFragment extends DialogFragment implements View.OnClickListener {
    private Activity mContext;
    private MIContact.ILoadingFragment loadingFragment;
    /**
     * Starts true; while false, taps on the progress layout are swallowed instead of being
     * forwarded to the listener.
     */
    private boolean canTouchAble=true;
    public void setLoadingFragment(MIContact.ILoadingFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onClick(View v) {
        if (canTouchAble) {
            loadingFragment.onLoadingFragmentTouched();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told only after the base class has run its own dismiss handling.
        loadingFragment.onLoadingFragmentDissmiss();
    }


    /** The old dialog of a retained instance must not reach onDismiss on a configuration change. */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the fragment, with its listener and touch flag,
        // survives configuration changes instead of being recreated.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resources are resolved through the SDK application context, not the attached activity.
        // The caption and icon set here stay the defaults until one of the refresh methods
        // replaces them.
        Context context=MiGameSdk.getInstance().getApplication();
        View view = inflater.inflate(getLayoutId(context,"migame_fragment_progress"), container, false);
        final TextView textView=view.findViewById(getViewId(context,"text_progress_desc"));
        textView.setText("正在登录");
        final ImageView imageView=view.findViewById(getViewId(context,"image_progress_icon"));
        imageView.setImageResource(getDrawableId(context,"migame_login_visitor"));
        LinearLayout layout=view.findViewById(getViewId(context,"layout_progress"));
        // The whole progress layout is made clickable and routed to onClick, so a tap anywhere on
        // it reaches the listener, subject to canTouchAble.
        layout.setClickable(true);
        layout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog is null when the fragment is used as an embedded view, so the animation is
        // applied only when it is shown as a dialog.
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(getStyleId(MiGameSdk.getInstance().getApplication(),"migame_progress_animation"));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.dimAmount = Constants.DIMAMOUNT;
            window.setAttributes(wlp);
        }
    }

    /**
     * id must name a TextView inside this fragment's layout, such as the one resolved from
     * text_progress_desc. The call works only between onCreateView and onDestroyView, while
     * getView is non-null.
     */
    public void refreshLoadingText(int id, String string) {
        TextView textView = getView().findViewById(id);
        textView.setText(string);
    }

    /**
     * Same rule as refreshLoadingText, applied to an ImageView and a drawable resource id.
     */
    public void refreshLoadingAvatar(int id, int resId) {
        ImageView imageView = getView().findViewById(id);
        imageView.setImageResource(resId);
    }

    public void setCanTouchAble(boolean canTouchAble) {
        this.canTouchAble = canTouchAble;
    }
}
