/*
 * Dialog with close, bind-visitor and back-to-login buttons that all report their view id to an
 * IGuideFragment callback; resume and dismissal are forwarded as well, each only when a callback
 * is set. Layout, view ids and the animation style are looked up by name against the SDK's
 * Application context. Unlike BindFragment it does not call setRetainInstance, so it is recreated
 * on configuration changes.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

public class GuideFragment extends DialogFragment implements View.OnClickListener {
    private Activity mContext;
    private MIContact.IGuideFragment guideFragment;

    public void setGuideFragment(MIContact.IGuideFragment guideFragment) {
        this.guideFragment = guideFragment;
    }


    @Override
    public void onClick(View view) {
        if (guideFragment != null) {
            guideFragment.onGuideFragmentClicked(view.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guideFragment != null) {
            guideFragment.onGuideFragmentResume();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the touches outside the dialog that onViewCreated
        // enables.
        super.onDismiss(dialog);
        if (guideFragment != null) {
            guideFragment.onGuideFragmentDismiss();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_guide"), container, false);
        Button btnClose = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_guide"));

        Button btnVisitorToBinding = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_visitor_bind"));
        Button btnVisitorToLogin = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_visitor_back"));

        btnClose.setOnClickListener(this);
        btnVisitorToBinding.setOnClickListener(this);
        btnVisitorToLogin.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Drops the dialog title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置点击对话框以外区域，是否隐藏。
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-screen, centred and transparent, dimmed behind by DIMAMOUNT, with enter and exit
        // animations from the named style.
        Window window = getDialog().getWindow();
        // 透明背景
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            params.dimAmount = Constants.DIMAMOUNT;
            window.setAttributes(params);

            window.setWindowAnimations(ResourcesUtils.getStyleId(MiGameSdk.getInstance().getApplication(), "migame_fragment_animation"));
        }
    }
}
