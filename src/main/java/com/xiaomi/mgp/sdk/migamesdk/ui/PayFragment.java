/*
 * Builds a full-screen, dimmed payment dialog that shows the order's product and price and lists
 * one vertical row per payment channel. onCreate reads the pay plugins from MiGameSdk and the
 * comma-separated PAY_TYPES parameter. For each plugin type it knows, it creates a Cashier at the
 * position that type's code holds in that list, then drops the empty slots. onCreateView reads the
 * order from the "order" argument, fills the header and hands the cashier list to CashiersAdapter.
 * Row clicks, the close button, onResume and onDismiss are reported to the OnPayFragmentListener,
 * and each call passes this fragment along.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPay;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getDrawableId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getLayoutId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getStringId;
import static com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils.getViewId;

public class PayFragment extends DialogFragment implements View.OnClickListener{
    private  List<Cashier> cashiers=new ArrayList<>();
    private OnPayFragmentListener mListener;
    /**
     * First set in onAttach to the activity. onCreate, which runs after onAttach, then overwrites
     * it with the SDK context.
     */
    private Activity mContext;
    /**
     * Plugins keyed by integer pay type. It is null when no pay plugins were registered; in that
     * case a toast is shown and the cashier list ends up empty.
     */
    private Map<Integer,MIPay> payMap;
    public void setPayFragment(OnPayFragmentListener listener) {
        this.mListener = listener;
    }

    /**
     * Every callback carries the PayFragment that raised it. payFragmentClicked also carries the
     * cashier id of the tapped row.
     */
    public interface OnPayFragmentListener {
        public void payFragmentClicked(int channel,PayFragment fragment);
        public void payFragmentClose(PayFragment fragment);
        public void payFragmentResume(PayFragment fragment);
        public void payFragmentDissmiss(PayFragment fragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=MiGameSdk.getInstance().getContext();
        payMap=MiGameSdk.getInstance().getPluginParams().getPayPlugins();
        // Entries are matched as exact strings against "4", "11", "1", "2" and "12", so the list
        // must contain no spaces. Each handled plugin type must have its code listed; otherwise
        // indexOf returns -1 and set throws IndexOutOfBoundsException.
        String types[]=MiGameSdk.getInstance().getParams().getString("PAY_TYPES").split(",");
        List<String> tmpTypes=new ArrayList<>(Arrays.asList(types));
        // cashiers keep the order given in PAY_TYPES
        cashiers=new ArrayList<>(Arrays.asList(new Cashier[types.length]));
        if (payMap!=null) {
            // Worked example: with PAY_TYPES "11,4,2" and only Alipay and WePay plugins, the slots
            // go from [null,null,null] to [Alipay, WePay, null] and end as [Alipay, WePay]. A code
            // listed twice fills only its first slot.
            for (int type : payMap.keySet()) {
                switch (type){
                    case Constants.PAY_WEPAY:
                        Cashier wepayCashier=new Cashier(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_pay_wepay")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_pay_wepay"),Constants.PAY_WEPAY);
                        cashiers.set(tmpTypes.indexOf("4"), wepayCashier);
                        break;
                    case Constants.PAY_ALIPAY:
                        Cashier alipayCashier=new Cashier(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_pay_alipay")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_pay_alipay"),Constants.PAY_ALIPAY);
                        cashiers.set(tmpTypes.indexOf("11"), alipayCashier);
                        break;
                    case Constants.PAY_GOOGLEPAY:
                        Cashier googleCashier=new Cashier(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_pay_googlepay")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_pay_googlepay"),Constants.PAY_GOOGLEPAY);
                        cashiers.set(tmpTypes.indexOf("1"), googleCashier);
                        break;
                    case Constants.PAY_MIPAY:
                        Cashier mipayCashier=new Cashier(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_pay_mipay")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_pay_mipay"),Constants.PAY_MIPAY);
                        cashiers.set(tmpTypes.indexOf("2"), mipayCashier);
                        break;
                    case Constants.SUBSCRIBE_LATIN:
                        Cashier latinCashier=new Cashier(getActivity().getString(getStringId(MiGameSdk.getInstance().getApplication(),"migame_pay_latin")),
                                getDrawableId(MiGameSdk.getInstance().getApplication(),"migame_pay_latin"),Constants.SUBSCRIBE_LATIN);
                        cashiers.set(tmpTypes.indexOf("12"), latinCashier);
                        break;
                    default:
                        break;
                }

            }
        }
        else {
            Toast.makeText(getActivity(),"please init pay first",Toast.LENGTH_SHORT).show();
        }
        // Listed types with no plugin leave their slots empty; they get no row.
        cashiers.removeAll(Collections.singleton(null));


    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("MiGameSDK","PayFragment onCreateView");
        // getArguments must be non-null here, so the dialog has to be shown with an arguments
        // bundle. A missing "order" entry leaves the product and price views as they were
        // inflated.
        MiGameOrder order=getArguments().getParcelable("order");
        View view = inflater.inflate(getLayoutId(MiGameSdk.getInstance().getApplication(),"migame_fragment_pay"), container, false);
        Button button=view.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"btn_close_pay"));
        button.setOnClickListener(this);
        //控制当三个以上的时候显示更多
        LinearLayout layout=view.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"layout_pay_more"));
        // More than three cashiers shows the more layout; three or fewer hides it. In both cases
        // the layout is made clickable and routed to onClick.
        if (cashiers.size()>3){
            layout.setVisibility(View.VISIBLE);
        }
        else {
            layout.setVisibility(View.GONE);
        }
        layout.setClickable(true);
        layout.setOnClickListener(this);
        if (order!=null ){

            String name=null;
            if (!TextUtils.isEmpty(order.getProductName())) {
                // The name gets a fixed "x1" suffix, so "Gems" becomes "Gemsx1". An empty product
                // name leaves name null, and the view then shows no text.
                name=order.getProductName()+"x1";
            }
            TextView productView=view.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"text_pay_goods"));
            productView.setText(name);
            float price=0;
            if(!TextUtils.isEmpty(order.getMoney())){
                // The money string is parsed and divided by 100 for display: "600" shows as ¥6.0
                // and "1999" as ¥19.99, while an empty value shows ¥0.0. A non-numeric string
                // makes Float.parseFloat throw NumberFormatException.
                price=Float.parseFloat(order.getMoney())/100;
            }
            TextView priceView=view.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"text_pay_price"));
            priceView.setText("\u00A5"+price);
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CashiersAdapter adapter=new CashiersAdapter(cashiers);
        RecyclerView recyclerView=view.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"recycle_pay"));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same window setup as the login dialog: transparent background, full-screen size and
        // DIMAMOUNT dimming. It is applied after super.onStart has shown the dialog.
        Window window=getDialog().getWindow();
        if (window!=null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp= window.getAttributes();
            lp.width= WindowManager.LayoutParams.MATCH_PARENT;
            lp.height= WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount=Constants.DIMAMOUNT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click looks up both ids and compares them in two independent checks. A tap on the
        // more layout only hides that layout and does not notify the listener.
        if (v.getId()==getViewId(MiGameSdk.getInstance().getApplication(),"layout_pay_more")){
            v.setVisibility(View.GONE);
        }
        if (v.getId()==getViewId(MiGameSdk.getInstance().getApplication(),"btn_close_pay")) {
            if (mListener!=null){
                mListener.payFragmentClose(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener!=null){
            mListener.payFragmentResume(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener!=null){
            mListener.payFragmentDissmiss(this);
        }
    }

    private class CashiersAdapter extends RecyclerView.Adapter<CashiersAdapter.ViewHolder>{
        private List<Cashier> mCashiers;

        public CashiersAdapter(List<Cashier> cashiers) {
            this.mCashiers=cashiers;
        }
        @Override
        public CashiersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(getLayoutId(MiGameSdk.getInstance().getApplication(),"migame_fragment_pay_channel"), parent, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so a recycled holder reports
                    // the row it currently shows. The cashier's pay type id and this fragment are
                    // passed to the listener.
                    Cashier cashier=mCashiers.get(holder.getAdapterPosition());
                    mListener.payFragmentClicked(cashier.getCashierId(),PayFragment.this);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(CashiersAdapter.ViewHolder holder, int position) {
            Cashier cashier =mCashiers.get(position);
            holder.imageView.setImageResource(cashier.getCashierImage());
            holder.textView.setText(cashier.getCashierName());

        }

        @Override
        public int getItemCount() {
            return mCashiers.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView=itemView.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"item_cashier_image"));
                textView=itemView.findViewById(getViewId(MiGameSdk.getInstance().getApplication(),"item_cashier_name"));
            }
        }
    }

    /**
     * Value for one row: the display name, the drawable resource id and the pay type id sent back
     * on click. This class is public and non-static, so creating one needs an enclosing
     * PayFragment instance.
     */
    public class Cashier {
        private String cashierName;
        private int cashierImage;
        private int cashierId;

        public Cashier() {

        }

        public Cashier(String cashierName, int cashierImage, int cashierId) {
            this.cashierName = cashierName;
            this.cashierImage = cashierImage;
            this.cashierId = cashierId;
        }


        public String getCashierName() {
            return cashierName;
        }

        public int getCashierImage() {
            return cashierImage;
        }


        public int getCashierId() {
            return cashierId;
        }
    }
}
