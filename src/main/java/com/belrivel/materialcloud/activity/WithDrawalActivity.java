/*
 * Runs a withdrawal screen. On setup it fetches the user's withdrawable balance and bank card
 * list. The user picks a card from a bottom dialog and enters an amount, and the code validates it
 * and posts a withdrawal request. The network callbacks and the click handler share the balance
 * text in amountMoney and the chosen card id in bank_id, and submission needs both to be set. A
 * successful withdrawal refetches the balance and asks MyDistributionActivity's registered
 * callback to refresh. The nested CallBack lets other code reload the card list, which also clears
 * the current card choice.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BankEntity;
import com.belrivel.materialcloud.conn.BrankSelectPost;
import com.belrivel.materialcloud.conn.CheckBalancePost;
import com.belrivel.materialcloud.conn.WithdrawApplicationPost;
import com.belrivel.materialcloud.dialog.DialogSelectBrankBottom;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class WithDrawalActivity extends BaseActivity {


    @BoundView(R.id.withdrawal_current_amount_tv)
    TextView current_amount_tv;

    @BoundView(R.id.withdrawal_amount_et)
    EditText amount_et;

    @BoundView(R.id.withdrawal_wx_ll)
    LinearLayout wx_ll;

    @BoundView(R.id.withdrawal_wx_iv)
    ImageView wx_iv;

    @BoundView(R.id.withdrawal_ali_iv)
    ImageView ali_iv;
    @BoundView(R.id.withdrawal_wx_account_et)
    EditText wx_account_et;

    @BoundView(R.id.withdrawal_ali_account_et)
    EditText ali_account_et;


    @BoundView(R.id.rl_select_brank)
    RelativeLayout rl_select_brank;
    @BoundView(R.id.ll_info)
    LinearLayout ll_info;
    @BoundView(R.id.tv_tips)
    TextView tv_tips;
    @BoundView(R.id.tv_brank_name)
    TextView tv_brank_name;
    @BoundView(R.id.tv_brank_number)
    TextView tv_brank_number;
    @BoundView(R.id.iv_brank_pic)
    ImageView iv_brank_pic;

    /**
     * Balance as returned by the server, kept as text. It stays "0" until the balance request
     * succeeds, so submitting earlier is rejected as having nothing to withdraw.
     */
    private String amountMoney = "0";

    /**
     * Id of the chosen card. Empty means no card is chosen, which blocks submission, and it is
     * emptied again each time the card list reloads.
     */
    private String bank_id="";

    private DialogSelectBrankBottom dialogSelectBrankBottom;

    /**
     * Card list from the last successful card request. It is null until then and is passed as it
     * stands to the selection dialog.
     */
    private List<BankEntity.BankBean> data;

    private CheckBalancePost balancePost = new CheckBalancePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Stored before display so the "withdraw all" button and the submit checks use the
            // same value the user sees.
            amountMoney = s;
            current_amount_tv.setText("当前可提现金额" + s + "元");
        }

    });

    private WithdrawApplicationPost applicationPost = new WithdrawApplicationPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            // Refetches the balance so the displayed amount, and the limit used by later
            // submissions, reflect this withdrawal.
            balancePost.execute(WithDrawalActivity.this);
            // Any exception thrown while fetching or calling MyDistributionActivity's callback is
            // printed and swallowed, so the success toast and the balance refresh still take
            // effect.
            try{
                MyDistributionActivity.MyDistributionCallBack callBack = getAppCallBack(MyDistributionActivity.class);
                callBack.onRefresh();
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private BrankSelectPost brankSelectPost=new BrankSelectPost(new AsyCallBack<BankEntity>() {
        @Override
        public void onSuccess(String toast, int type, BankEntity bankEntity) throws Exception {
            // A new list may differ from the old one, so the previous selection is hidden and
            // bank_id is cleared rather than left pointing at a card that may no longer be listed.
            data = bankEntity.beanList;
            tv_tips.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.GONE);
            bank_id="";
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Registered in initLayoutView as this screen's app callback. Calling onRefresh reloads the
     * card list and so resets the card choice.
     */
    public class CallBack implements AppCallBack {
        public void onRefresh(){
            brankSelectPost.execute();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_with_drawal;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("提现", "", getResources().getColor(R.color.black), null);
        // Calls the click handler directly so the screen starts with the first option's icon
        // selected and the second deselected.
        onClick(wx_ll);
        // The user id must be set before execute so the balance request carries it.
        balancePost.user_id = BaseApplication.preferences.readUid();
        setAppCallBack(new CallBack());
        balancePost.execute(this);
        brankSelectPost.execute();
    }

    @BoundClick({R.id.withdrawal_wx_ll,
            R.id.withdrawal_ali_ll, R.id.withdrawal_comit_tv, R.id.withdrawal_all_withdrawal_tv,R.id.rl_select_brank})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_brank:
                // Built on each tap with the list held at that moment. onSelect fills the card row
                // and bank_id only when that list is non-empty, indexing it by the tapped
                // position.
                dialogSelectBrankBottom = new DialogSelectBrankBottom(this, data) {
                    @Override
                    protected void onSelect(int position) {
                        if (data!=null&&data.size()>0){
                            tv_tips.setVisibility(View.GONE);
                            ll_info.setVisibility(View.VISIBLE);
                            GlideBindAdapter.loadRectResImage(iv_brank_pic,R.mipmap
                                    .placeholder,"http://www.image-server"+
                                    ".example/"+data.get(position).imgUrl);
                            tv_brank_name.setText(data.get(position).bank_name);
                            tv_brank_number.setText(data.get(position).bank_card);
                            bank_id = data.get(position).id;
                        }

                    }
                };
                dialogSelectBrankBottom.show();
                break;
            case R.id.withdrawal_wx_ll:
                wx_iv.setSelected(true);
                ali_iv.setSelected(false);
                break;
            case R.id.withdrawal_ali_ll:
                wx_iv.setSelected(false);
                ali_iv.setSelected(true);
                break;
            case R.id.withdrawal_all_withdrawal_tv:
                // Copies the stored balance text verbatim, so the entered amount equals the limit
                // and passes the comparison on submit.
                amount_et.setText(amountMoney);
                break;
            case R.id.withdrawal_comit_tv:
                String code = null;
                // Checks run in this order: card chosen, amount entered, balance not zero, amount
                // not a zero form, amount not above balance. The first failure shows a toast and
                // returns without sending.
                if (TextUtils.isEmpty(bank_id)){
                    UtilToast.show("请选择提现的银行卡");
                    return;
                }
                String money = amount_et.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    UtilToast.show(getResources().getString(R.string.withdrawal_hint));
                    return;
                }
                if (amountMoney.equals("0.00")|amountMoney.equals("0")) {
                    UtilToast.show("无可提现金额");
                    return;
                }
                // Rejects amounts written in zero forms such as "0", "0.", "0.0" and "0.00", and a
                // lone decimal point.
                if (money.equals("0.00")|money.equals("0.0")|money.equals("0.")|money.equals("0")|money.equals(".")) {
                    UtilToast.show("提现金额不正确");
                    return;
                }
                // Compares as doubles. A balance of "100.50" with an amount of "100.5" gives 0 and
                // passes, while "101" gives -0.5 and is rejected.
                if (Double.parseDouble(amountMoney) - Double.parseDouble(money) < 0) {
                    UtilToast.show("提现金额不正确");
                    return;
                }
                // Request fields are filled just before execute. Here type is always 3 and code is
                // always null.
                applicationPost.user_id = BaseApplication.preferences.readUid();
                applicationPost.type = 3;
                applicationPost.code = code;
                applicationPost.money = money;
                applicationPost.bank_id=bank_id;
                applicationPost.execute(this);
                break;
            default:
                break;
        }
    }


}
