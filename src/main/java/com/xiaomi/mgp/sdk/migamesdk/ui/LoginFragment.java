/*
 * Builds a full-screen, dimmed login dialog that shows one horizontal item per login channel and
 * reports user actions to an MIContact.ILoginFragment listener. onCreate reads the login plugins
 * registered with MiGameSdk and the comma-separated LOGIN_TYPES parameter. For each plugin type it
 * knows, it creates a Channel and places it at the position that type's code holds in that list.
 * onCreateView hands the resulting list to ChannelsAdapter, whose item clicks send the channel id
 * to the listener. The close button, onResume and onDismiss send their own callbacks, and every
 * callback is skipped while no listener is set.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getDrawableId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getLayoutId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getStringId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getViewId;

public class LoginFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Plugins keyed by integer login type. It is null when the SDK has no login plugins; in that
     * case a toast is shown and the channel list ends up empty.
     */
    private Map<Integer, MIUser> userMap;
    /**
     * Replaced in onCreate. The adapter holds this same list object, so the list must be complete
     * before onCreateView runs, which the lifecycle order ensures.
     */
    private List<Channel> channels = new ArrayList<>();
    private MIContact.ILoginFragment loginFragment;

    public void setLoginFragment(MIContact.ILoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(final View v) {
        // The close button is the only view wired to this listener, so any call here is a close
        // request.
        if (loginFragment!=null){
            loginFragment.onLoginFragmentClose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first time the dialog is shown.
        if (loginFragment!=null){
            loginFragment.onLoginFragmentResume();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (loginFragment!=null) {
            loginFragment.onLoginFragmentDissmiss();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userMap= MiGameSdk.getInstance().getPluginParams().getUserPlugins();
        // Entries are compared as exact strings, so the list must contain no spaces: "10,0,9"
        // works, but in "10, 0, 9" the entry " 0" matches nothing.
        String types[]=MiGameSdk.getInstance().getParams().getString("LOGIN_TYPES").split(",");
        List<String> tmpTypes=new ArrayList<>(Arrays.asList(types));
        // channels keep the order given in LOGIN_TYPES
        channels=new ArrayList<>(Arrays.asList(new Channel[types.length]));

        // Worked example: with LOGIN_TYPES "10,0,9" and plugins only for Xiaomi and the visitor,
        // the slots start as [null,null,null]. Xiaomi goes to index 0 and the visitor to index 1,
        // and the later null removal leaves [Xiaomi, visitor].
        if (userMap!=null) {
            // Each plugin type handled below must have its code in LOGIN_TYPES. Otherwise indexOf
            // returns -1 and set throws IndexOutOfBoundsException. A code listed twice fills only
            // its first slot; the other slot stays null and is removed. Types not handled by the
            // switch get no row.
            for (int type : userMap.keySet()) {
                switch (type){
                    case Constants.USER_VISITOR:
                        Channel visitorChannel = new Channel(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_channel_visitor")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_login_visitor"),Constants.USER_VISITOR);
                        channels.set(tmpTypes.indexOf("0"), visitorChannel);
                        break;
                    case Constants.USER_GOOGLE:
                        Channel googleChannel = new Channel(ResourcesUtils.getString(getActivity(),"migame_channel_google"),
                                getDrawableId(getActivity(), "migame_login_google"),Constants.USER_GOOGLE);
                        channels.set(tmpTypes.indexOf("1"), googleChannel);
                        break;
                    case Constants.USER_XIAOMI:
                        Context context=MiGameSdk.getInstance().getApplication();
                        Channel xiaomiChannel = new Channel(getActivity().getString(getStringId(context,"migame_channel_xiaomi")),
                                getDrawableId(context,"migame_login_xiaomi"),Constants.USER_XIAOMI);
                        channels.set(tmpTypes.indexOf("10"), xiaomiChannel);
                        break;
                    case Constants.USER_FACEBOOK:
                        Context appContext=MiGameSdk.getInstance().getApplication();
                        Channel facebookChannel = new Channel(getActivity().getString(getStringId(appContext,"migame_channel_facebook")),
                                getDrawableId(appContext,"migame_login_facebook"),Constants.USER_FACEBOOK);
                        channels.set(tmpTypes.indexOf("9"), facebookChannel);
                        break;
                    case Constants.USER_WECHAT:
                        Context wContext=MiGameSdk.getInstance().getApplication();
                        Channel weixinChannel = new Channel(getActivity().getString(getStringId(wContext,"migame_channel_weixin")),
                                getDrawableId(wContext,"migame_login_weixin"),Constants.USER_WECHAT);
                        channels.set(tmpTypes.indexOf("4"), weixinChannel);
                        break;
                    case Constants.USER_TENCENTQQ:
                        Channel qqChannel = new Channel(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_channel_qq")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_login_qq"),Constants.USER_TENCENTQQ);
                        channels.set(tmpTypes.indexOf("5"), qqChannel);
                        break;
                    // The callback visitor type reuses the visitor name and icon, but it keeps its
                    // own channel id and its own code, 100, in LOGIN_TYPES.
                    case Constants.USER_VISITOR_CALLBACK:
                        Channel guestChannel = new Channel(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_channel_visitor")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_login_visitor"),Constants.USER_VISITOR_CALLBACK);
                        channels.set(tmpTypes.indexOf("100"), guestChannel);
                        break;
                    default:
                        break;
                }
            }

        } else {
            // With no plugins every slot stays null, so the dialog opens with no channels.
            Toast.makeText(getActivity(), "please init login first", Toast.LENGTH_SHORT).show();
        }
        // Listed types with no plugin leave their slots empty; they get no row.
        channels.removeAll(Collections.singleton(null));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The close button and the RecyclerView are found by name in the inflated layout. The
        // adapter receives the list that onCreate filled.
        Context context=MiGameSdk.getInstance().getApplication();
        View view = inflater.inflate(getLayoutId(context,"migame_fragment_login"), container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Channels scroll horizontally, one item per Channel, in LOGIN_TYPES order.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Button button = view.findViewById(getViewId(context,"btn_close_login"));
        button.setOnClickListener(this);
        ChannelsAdapter adapter = new ChannelsAdapter(channels);
        RecyclerView recyclerView = view.findViewById(getViewId(context,"recycle_login"));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists once super.onStart has run. The background is made transparent
        // so only the layout draws, the window is sized to full screen and the backdrop is dimmed
        // by DIMAMOUNT.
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

    private class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {
        private List<Channel> mChannels;

        public ChannelsAdapter(List<Channel> channels) {
            this.mChannels = channels;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item view is inflated with the parent's context, while its layout id is resolved
            // through the application context.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(getLayoutId(MiGameSdk.getInstance().getApplication(),"migame_fragment_login_channel"), parent, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so a
                    // recycled holder reports the row it currently shows.
                    Channel channel = mChannels.get(holder.getAdapterPosition());
                    if (loginFragment!=null){
                        // Passes the channel's login type id together with a fixed true flag.
                        loginFragment.onLoginFragmentClicked(channel.getChannelId(),true);
                    }

                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Channel channel = mChannels.get(position);
            holder.imageView.setImageResource(channel.getChannelImage());
            holder.textView.setText(channel.getChannelName());

        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView textView;

            public ViewHolder(View view) {
                super(view);
                imageView = view.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"item_channel_image"));
                textView = view.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"item_channel_name"));
            }
        }
    }

    /**
     * Value for one row: the display name, the drawable resource id and the login type id sent
     * back on click. The no-argument constructor leaves the name null and both ids 0.
     */
    private class Channel {
        private String channelName;
        private int channelImage;
        private int channelId;

        public Channel() {

        }

        public Channel(String channelName, int channelImage, int channelId) {
            this.channelName = channelName;
            this.channelImage = channelImage;
            this.channelId = channelId;
        }


        public int getChannelId() {
            return channelId;
        }

        public int getChannelImage() {
            return channelImage;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
