/*
 * Dialog that lists the account types a user can bind, taken from the SDK's user login plugins,
 * and reports user actions to an IBindFragment callback set through setBindFragment. onCreate
 * turns each known plugin key into a Binding with a name, logo and recommended flag; onCreateView
 * gives that list to a horizontal RecyclerView whose item clicks pass the binding's login code to
 * the callback. The close button, resume and dismissal are forwarded too, and every forward is
 * skipped while no callback is set. The instance is retained across configuration changes, so the
 * list is built once per fragment.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Host activity from onAttach; the adapter and its holders resolve resource ids against it.
     */
    private Activity mContext;
    private Map<Integer, MIUser> userMap;
    private MIContact.IBindFragment bindFragment;

    /**
     * May be set before or after the dialog is shown; events that arrive while it is null are
     * dropped.
     */
    public void setBindFragment(MIContact.IBindFragment fragment) {
        this.bindFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (bindFragment != null) {
            bindFragment.onBindFragmentClose();
        }
    }

    /**
     * Filled once in onCreate and handed by reference to the adapter.
     */
    private List<Binding> bindings = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        if (bindFragment != null) {
            bindFragment.onBindFragmentResume();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (bindFragment != null) {
            bindFragment.onBindFragmentDissmiss();
        }
    }

    /**
     * A retained instance outlives its dialog on a configuration change: the old dialog's dismiss
     * must not reach onDismiss, or it would report a dismissal and remove the new dialog.
     */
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
        // Retained, so onCreate does not run again after a configuration change and bindings is
        // not appended a second time.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        userMap = MiGameSdk.getInstance().getPluginParams().getUserPlugins();
        // With no user plugins the list stays empty and the dialog shows no channels.
        if (userMap == null) {
            return;
        }
        // Items follow the map's key iteration order; keys without a case here, such as the
        // visitor code 0, get no item.
        for (int key : userMap.keySet()) {
            switch (key) {
                case Constants.USER_GOOGLE:
                    // Google and Xiaomi are built as recommended, which shows their indicator; the
                    // other channels pass false.
                    Binding google = new Binding(ResourcesUtils.getString(getActivity(), Constants.CHANNEL_GOOGLE), ResourcesUtils.getDrawableId(getActivity(), Constants.LOGO_GOOGLE), Constants.USER_GOOGLE, true);
                    bindings.add(google);
                    break;
                case Constants.USER_WECHAT:
                    Binding weixin = new Binding(ResourcesUtils.getString(getActivity(), Constants.CHANNEL_WEIXIN), ResourcesUtils.getDrawableId(getActivity(), Constants.LOGO_WEIXIN), Constants.USER_WECHAT, false);
                    bindings.add(weixin);
                    break;
                case Constants.USER_TENCENTQQ:
                    Binding qq = new Binding(ResourcesUtils.getString(getActivity(), Constants.CHANNEL_QQ), ResourcesUtils.getDrawableId(getActivity(), Constants.LOGO_QQ), Constants.USER_TENCENTQQ, false);
                    bindings.add(qq);
                    break;
                case Constants.USER_FACEBOOK:
                    Binding facebook = new Binding(ResourcesUtils.getString(getActivity(), Constants.CHANNEL_FACEBOOK), ResourcesUtils.getDrawableId(getActivity(), Constants.LOGO_FACEBOOK), Constants.USER_FACEBOOK, false);
                    bindings.add(facebook);
                    break;
                case Constants.USER_XIAOMI:
                    Binding xiaomi = new Binding(ResourcesUtils.getString(getActivity(), Constants.CHANNEL_XIAOMI), ResourcesUtils.getDrawableId(getActivity(), Constants.LOGO_XIAOMI), Constants.USER_XIAOMI, true);
                    bindings.add(xiaomi);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtils.getLayoutId(getActivity(), "migame_fragment_binding"), container, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        Button close = view.findViewById(ResourcesUtils.getViewId(getActivity(), "btn_close_binding"));
        close.setOnClickListener(this);
        // The adapter holds the same list object, not a copy, so changing bindings later also
        // needs an adapter notification.
        BindingsAdapter bindingsAdapter = new BindingsAdapter(bindings);
        RecyclerView recyclerView = view.findViewById(ResourcesUtils.getViewId(getActivity(), "recycle_login_binding"));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(bindingsAdapter);

        return view;
    }

    /**
     * Shows each Binding as a logo, a name and, for recommended ones, an indicator.
     */
    private class BindingsAdapter extends RecyclerView.Adapter<BindingsAdapter.ViewHolder> {
        private List<Binding> mBindings;

        public BindingsAdapter(List<Binding> binding) {
            this.mBindings = binding;
        }

        /**
         * 内部类-item的布局
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView textView;
            private final ImageView indicator;

            public ViewHolder(View itemView) {
                super(itemView);
                // Ids are looked up by name through mContext, so the item layout must contain
                // views with these three names.
                indicator = itemView.findViewById(ResourcesUtils.getViewId(mContext, "item_binding_indicator"));
                imageView = itemView.findViewById(ResourcesUtils.getViewId(mContext, "item_binding_image"));
                textView = itemView.findViewById(ResourcesUtils.getViewId(mContext, "item_binding_name"));
            }
        }


        @Override
        public BindingsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourcesUtils.getLayoutId(mContext, "migame_fragment_binding_channel"), parent, false);
            final ViewHolder holder = new ViewHolder(view);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not when the holder is created, because
                    // a holder is rebound to other items as the list scrolls.
                    Binding binding = mBindings.get(holder.getAdapterPosition());
                    if (bindFragment != null) {
                        bindFragment.onBindFragmentClicked(binding.getBindingId());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(BindingsAdapter.ViewHolder holder, int position) {
            Binding binding = mBindings.get(position);

            holder.imageView.setImageResource(binding.getBindingImage());
            holder.textView.setText(binding.getBindingName());
            // INVISIBLE rather than GONE keeps the indicator's space, so items line up whether or
            // not they are recommended.
            holder.indicator.setVisibility(binding.isRecommended() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return mBindings.size();
        }
    }

    /**
     * Fixed description of one bindable channel: display name, drawable id, login code from
     * Constants.USER_*, and whether to mark it recommended.
     */
    private class Binding {
        private final int bindingImage;//图片数据
        private final String bindingName;
        private final int bindingId;
        private final boolean isRecommended;

        public Binding(String bindingname, int bindingimage, int bindingId, boolean isRecommended) {
            this.bindingName = bindingname;
            this.bindingImage = bindingimage;
            this.bindingId = bindingId;
            this.isRecommended = isRecommended;
        }

        public boolean isRecommended() {
            return isRecommended;
        }

        public String getBindingName() {
            return bindingName;
        }

        public int getBindingImage() {
            return bindingImage;
        }

        public int getBindingId() {
            return bindingId;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-screen window with a transparent background, so the layout draws the visible panel
        // while the area behind it is dimmed by DIMAMOUNT.
        Window window = getDialog().getWindow();
        // 透明背景
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = Constants.DIMAMOUNT;
            window.setAttributes(params);
        }
    }
}
