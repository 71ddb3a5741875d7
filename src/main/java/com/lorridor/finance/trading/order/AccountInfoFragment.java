/*
 * Shows the account figures of the user named in the arguments and refreshes them every 4000 ms
 * while the fragment is resumed. onCreateView binds the views and creates the timer, trade client
 * and parser. onResume schedules an AccountRefreshTask, which fetches on the timer thread into
 * lastResponse and posts 902. AccountHandler answers by calling updateFromResponse to parse and
 * display the reply. onPause cancels the task.
 */
package com.lorridor.finance.trading.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.trading.errors.AccountParser;
import com.lorridor.finance.trading.errors.ProgressHelper;
import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.model.UserDataItem;

import java.util.Timer;
import java.util.TimerTask;

public class AccountInfoFragment extends Fragment {
    /**
     * Shared across threads: AccountRefreshTask writes it on the timer thread just before posting
     * 902, and AccountHandler reads it afterwards.
     */
    String lastResponse;
    String username;
    TradeService tradeClient;
    /**
     * Built along with the fragment, so messages arrive on the thread that constructed it, which
     * is where updateViews must run.
     */
    final Handler handler = new AccountHandler(this);

    private Timer timer;
    private TimerTask refreshTask;

    private TextView nameText;
    private TextView currentEquityText;
    private TextView floatPlText;
    private TextView availableMarginText;
    private TextView usedMarginText;
    private TextView frozenMarginText;
    private TextView frozenCommissionText;
    private TextView riskRateText;

    private AccountParser accountParser;
    private String marketCode;
    private ProgressHelper accountModel;

    @Override
    public void onResume() {
        super.onResume();

        // A fresh task is made each time because a TimerTask that was once scheduled or cancelled
        // cannot be scheduled again. The first run is immediate, then it repeats every 4000 ms.
        refreshTask = new AccountRefreshTask(this);
        timer.schedule(refreshTask, 0, 4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops later runs; a fetch that is already running still finishes and posts 902.
        refreshTask.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer was created in onCreateView, so its thread ends with the view.
        timer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        accountModel = new ProgressHelper();
        // The arguments must hold "username" and "marketcode"; if there is no bundle, this line
        // throws.
        username = getArguments().getString("username");
        marketCode = getArguments().getString("marketcode");

        View view = inflater.inflate(R.layout.t_userdataf, container, false);

        nameText = view.findViewById(R.id.name);
        currentEquityText = view.findViewById(R.id.currentequity);
        floatPlText = view.findViewById(R.id.floatpl);
        availableMarginText = view.findViewById(R.id.availablemargin);
        usedMarginText = view.findViewById(R.id.usedmargin);
        frozenMarginText = view.findViewById(R.id.frozenmargin);
        frozenCommissionText = view.findViewById(R.id.frozencommission);
        riskRateText = view.findViewById(R.id.riskrate);

        // onResume needs this timer, so onResume must come after onCreateView. A rebuilt view gets
        // a new Timer, because the cancelled one rejects new tasks.
        timer = new Timer();
        refreshTask = new AccountRefreshTask(this);
        tradeClient = new TradeService(getActivity(), marketCode);
        accountParser = new AccountParser();
       
        return view;
    }

    // 用户数据界面
    private void updateViews(UserDataItem model) {
        nameText.setText(model.getName());
        currentEquityText.setText(model.getCurrentEquity());
        floatPlText.setText(model.getFloatPl());
        availableMarginText.setText(model.getAvailableMargin());
        usedMarginText.setText(model.getUsedMargin());
        frozenMarginText.setText(model.getFrozenMargin());
        frozenCommissionText.setText(model.getFrozenCommission());
        riskRateText.setText(model.getRiskRate());
    }

    void updateFromResponse(String response) {
        final UserDataItem item = accountParser.parseAccount(response);
        updateViews(item);
    }
}
