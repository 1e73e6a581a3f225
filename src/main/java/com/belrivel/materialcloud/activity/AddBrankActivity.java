/*
 * Form for adding a bank card. On start it loads the list of banks and keeps the entities and
 * their names in parallel lists, so a picker index selects the matching bank id. Submit checks
 * each field in order: holder name, card number with a Luhn check digit, bank, branch and phone.
 * It copies each value into the add request and stops with a toast at the first problem, then
 * sends the request. On success it asks the bank-card list and withdrawal screens to refresh, then
 * closes.
 */
package com.belrivel.materialcloud.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BrankListEntity;
import com.belrivel.materialcloud.conn.AddBrankPost;
import com.belrivel.materialcloud.conn.HasBrankListPost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddBrankActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.et_name)
    private EditText et_name;
    @BoundView(value = R.id.et_brank_number)
    private EditText et_brank_number;
    @BoundView(value = R.id.tv_brank_name)
    private TextView tv_brank_name;
    @BoundView(value = R.id.et_brank_branch_name)
    private EditText et_brank_branch_name;
    @BoundView(value = R.id.et_phone)
    private EditText et_phone;
    @BoundView(value = R.id.rl_brank_name, isClick = true)
    private RelativeLayout rl_brank_name;
    @BoundView(value = R.id.rl_submit, isClick = true)
    private RelativeLayout rl_submit;

    /**
     * Picker labels. Position i matches brankListEntitiesInfo position i.
     */
    private List<String> bankName = new ArrayList<>();
    private List<BrankListEntity> brankListEntitiesInfo;

    /**
     * Defaults to 0, and the picker also opens at index 0.
     */
    private int brankIndex;

    private HasBrankListPost hasBrankListPost = new HasBrankListPost(new AsyCallBack<List<BrankListEntity>>() {
        @Override
        public void onSuccess(String toast, int type, Object o, List<BrankListEntity> brankListEntities) throws Exception {
            // Cleared first so a repeated load cannot leave stale names out of step with the new
            // entity list.
            bankName.clear();
            brankListEntitiesInfo = brankListEntities;
            if (brankListEntitiesInfo != null && brankListEntitiesInfo.size() > 0) {
                for (int i=0;i<brankListEntitiesInfo.size();i++){
                    bankName.add(brankListEntitiesInfo.get(i).name);
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private AddBrankPost addBrankPost = new AddBrankPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Each refresh has its own empty catch, so if one screen has no callback or a callback
            // of another type, the other refresh and finish() still run.
            try {
                ((BrankActivity.CallBack)
                        BaseApplication.INSTANCE.getAppCallBack(BrankActivity.class)).onRefresh();
            }catch (Exception e){}
            try {
                ((WithDrawalActivity.CallBack)
                        BaseApplication.INSTANCE.getAppCallBack(WithDrawalActivity.class)).onRefresh();
            }catch (Exception e){}
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_add_brank;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("添加银行卡", "", getResources().getColor(R.color.black_000000), null);
        hasBrankListPost.execute(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_brank_name:
                // With an empty list the tap does nothing, so the bank label stays empty and
                // submit will ask the user to choose a bank.
                if (bankName != null && bankName.size() > 0) {
                    OptionPicker picker = new OptionPicker(this, bankName);
                    picker.setSelectedIndex(0);
                    picker.setCanceledOnTouchOutside(false);
                    picker.setDividerRatio(0.0F);
                    picker.setCycleDisable(true);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            tv_brank_name.setText(bankName.get(index));
                            // Only the index is stored; the bank id is looked up from it at submit
                            // time.
                            brankIndex = index;
                        }
                    });
                    picker.show();
                }
                break;
            case R.id.rl_submit:
                // Fields are checked top to bottom, and each check returns early with its own
                // toast. The request is sent only after all five pass.
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    addBrankPost.name = et_name.getText().toString().trim();
                } else {
                    UtilToast.show("请输入持卡人姓名");
                    return;
                }
                if (!TextUtils.isEmpty(et_brank_number.getText().toString().trim())) {
                    // The trimmed number must pass the Luhn check in checkBankCard before it is
                    // copied into the request.
                    if (checkBankCard(et_brank_number.getText().toString().trim())){
                        addBrankPost.bank_card = et_brank_number.getText().toString().trim();
                    }else {
                        UtilToast.show("您输入的银行卡号不正确");
                        return;
                    }
                } else {
                    UtilToast.show("请输入银行卡号");
                    return;
                }
                // The label is filled only by the picker, so a non-empty label means brankIndex
                // points at a picked entity.
                if (!TextUtils.isEmpty(tv_brank_name.getText().toString().trim())) {
                    addBrankPost.bank_id = brankListEntitiesInfo.get(brankIndex).id;
                } else {
                    UtilToast.show("请选择所属银行");
                    return;
                }
                if (!TextUtils.isEmpty(et_brank_branch_name.getText().toString().trim())) {
                    addBrankPost.bank_name = et_brank_branch_name.getText().toString().trim();
                } else {
                    UtilToast.show("请输入分行名称");
                    return;
                }
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    if (UtilMatches.checkMobile(et_phone.getText().toString().trim())) {
                        addBrankPost.mobile = et_phone.getText().toString().trim();
                    } else {
                        UtilToast.show("手机号输入错误");
                        return;
                    }
                } else {
                    UtilToast.show("请输入银行预留手机号");
                    return;
                }
                // On success the callback above refreshes the other screens and finishes this
                // activity.
                addBrankPost.execute(true);
                break;
        }
    }

    /**
     * Splits off the last digit as the check digit, computes the expected one from the rest and
     * compares them. Empty input, non-digits, or a single character (which leaves an empty
     * payload) all give false.
     */
    public static boolean checkBankCard(String cardId) {
        boolean isTrue = false;
        if (!TextUtils.isEmpty(cardId)){
            char bit = getBankCardCheckCode(cardId.substring(0,
                    cardId.length() - 1));
            // 'N' marks a payload that is not all digits; no check digit can match it.
            if(bit == 'N') {
                isTrue = false;
            }else {
                if(cardId.charAt(cardId.length() - 1) == bit) {
                    isTrue = true;
                }
            }

        }
        return isTrue;
    }

    /**
     * Computes the Luhn check digit for a card number without its last digit. Returns 'N' for
     * null, blank or non-digit input.
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId){
        if(nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数字返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // Walks from the rightmost payload digit. j counts positions from the right, so j = 0, 2,
        // 4 and so on are the ones doubled, because they become the second-from-right digits once
        // the check digit is appended.
        for(int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if(j % 2 == 0) {
                k *= 2;
                // Adds the two digits of a doubled value, for example 8 gives 16, which becomes 1
                // + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit brings the total to a multiple of 10. For payload 7992739871 the sum is
        // 67, so the digit is 10 - 7 = 3, giving card 79927398713; a sum already divisible by 10
        // gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
