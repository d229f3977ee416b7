/*
 * Builds the 我的 tab's rows and routes each tap to an activity. onResume rewrites the first row
 * from the current login state. onClick picks a target for each row id, then swaps in
 * LoginActivity when nobody is logged in, so every row except feedback needs a login. The feedback
 * row starts its screen directly and skips that check.
 */
package com.iflytek.uvoice.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.uvoice.user.settings.FeedbackActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * 我的: the home tab that leads to each account screen, one row each. The first row logs in, or
 * edits the profile once logged in. The rows of the account's own data (works, coins, records,
 * recommending) open the login screen first while nobody is logged in.
 */
public class MineTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The first row, whose text onResume switches between the login prompt and the profile.
     */
    private TextView loginRow;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_tab_layout, null);
        loginRow = (TextView) view.findViewById(R.id.mine_login);
        // Every id in this array goes to onClick; an id left out here would never react to a tap.
        int[] rows = {R.id.mine_login, R.id.mine_works, R.id.mine_recharge, R.id.mine_recharge_record,
                R.id.mine_consumption_record, R.id.mine_recommend_fds, R.id.mine_recommend_code, R.id.mine_feedback};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state may have changed on another screen.
        DomainInitializer user = DomainInitializer.getInstance();
        if (user.isLoggedIn()) {
            String phone = user.getPhone();
            // Puts the phone into the profile text; a null or empty phone gives an empty string
            // rather than null in the format.
            loginRow.setText(getString(R.string.mine_profile, StringUtil.isNotEmpty(phone) ? phone : ""));
        } else {
            loginRow.setText(R.string.mine_login);
        }
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so the check uses the login state as it is at that moment.
        boolean loggedIn = DomainInitializer.getInstance().isLoggedIn();
        Class<?> target;
        switch (v.getId()) {
            case R.id.mine_login:
                target = loggedIn ? EditProfileActivity.class : LoginActivity.class;
                break;
            case R.id.mine_works:
                target = MyWorksActivity.class;
                break;
            case R.id.mine_recharge:
                target = RechargeActivity.class;
                break;
            case R.id.mine_recharge_record:
                target = RechargeRecordActivity.class;
                break;
            case R.id.mine_consumption_record:
                target = ConsumptionRecordActivity.class;
                break;
            case R.id.mine_recommend_fds:
                target = RecommendFdsActivity.class;
                break;
            case R.id.mine_recommend_code:
                target = RecommendCodeActivity.class;
                break;
            case R.id.mine_feedback:
                // Feedback opens whether or not the user is logged in, so this case returns before
                // the login check.
                startActivityWithAnim(new Intent(context, FeedbackActivity.class));
                return;
            default:
                return;
        }
        // Example: a logged-out tap on the recharge row opens LoginActivity instead of
        // RechargeActivity.
        if (!loggedIn) {
            target = LoginActivity.class;
        }
        startActivityWithAnim(new Intent(context, target));
    }
}
