/*
 * Edits the price alert of one quote and keeps three places in step. onCreate reads the quote from
 * the intent extras, fills the form from the AlertDao row and asks the server for the alert
 * already set, while BackgroundPriceTask calls refreshQuote to replace price, change, change100
 * and, when absent, decimal. The check-box listeners set aboveEnabled, belowEnabled and
 * change100Enabled, which check() and submit() read, and the text watchers trim each threshold's
 * decimals. submit validates, writes AlertDao, starts AlertPriceS and sends the same thresholds to
 * the server, with "0" for each one switched off.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a1006.db.AlertDao;
import com.lorridor.finance.a1006.services.AlertPriceS;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.market.data.AlertPrice;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.List;

/**
 * Sets the price alert of one quote (extras code, ex, name, ex_name, df, price, change,
 * change100): above, below and change-% thresholds, each with its check box. It shows the alert
 * already set (server, then the local AlertDao) and the quote refreshed in the background; saving
 * sends the alert to the server, keeps it in AlertDao and starts the watching service.
 */
public class AlertPriceA extends BaseCompatActivity implements View.OnClickListener {

    String type, code, price, name;
    String exName, decimal, change, change100;
    AlertDao alertDb;
    final Handler handler = new AlertPriceHandler(this);
    /**
     * Set by the check-box listeners; a disabled threshold is not validated and is saved and sent
     * as "0".
     */
    boolean aboveEnabled, belowEnabled, change100Enabled;
    private EditText aboveEdit, belowEdit, change100Edit;
    private CheckBox aboveCheck, belowCheck, change100Check;
    private TextView priceView, changeView, tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, because requesting it
        // once content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1006_alert_price_a);
        // getExtras() is used without a null check, so the screen needs an intent that carries
        // these extras.
        Bundle extras = getIntent().getExtras();
        code = extras.getString("code");
        type = extras.getString("ex");
        name = extras.getString("name");
        exName = extras.getString("ex_name");
        decimal = extras.getString("df");
        price = extras.getString("price");
        change = extras.getString("change");
        change100 = extras.getString("change100");
        alertDb = new AlertDao(this);
        ((TextView) findViewById(R.id.title)).setText(name);
        priceView = findViewById(R.id.tv_alert_price);
        changeView = findViewById(R.id.tv_alert_change);
        tipView = findViewById(R.id.tv_alert_tip);
        aboveEdit = findViewById(R.id.et_above);
        belowEdit = findViewById(R.id.et_below);
        change100Edit = findViewById(R.id.et_change100);
        aboveCheck = findViewById(R.id.cb_above);
        belowCheck = findViewById(R.id.cb_below);
        change100Check = findViewById(R.id.cb_change100);
        aboveCheck.setOnCheckedChangeListener(new AboveCheckListener(this));
        belowCheck.setOnCheckedChangeListener(new BelowCheckListener(this));
        change100Check.setOnCheckedChangeListener(new Change100CheckListener(this));
        aboveEdit.addTextChangedListener(new PriceInputWatcher(this));
        belowEdit.addTextChangedListener(new RateInputWatcher(this));
        change100Edit.addTextChangedListener(new ChangeInputWatcher(this));
        findViewById(R.id.btn_alert_submit).setOnClickListener(this);
        // The form is filled from the local row first; the server request and the background quote
        // are only started after it and finish later.
        showExistingAlert();
        String[] user = userParams();
        // The signature covers code, package, "android", mobile and device id, concatenated in the
        // same order as they are passed.
        ApiClient.getInstance().getPriceWarn("YOUR_API_KEY", code, user[0], "android", user[1], user[2],
                SignUtil.sign(code + user[0] + "android" + user[1] + user[2]), new PriceSetCallback(this));
        new BackgroundPriceTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
    }

    /** Package, mobile and device id, as MessageBoxA signs them. */
    private String[] userParams() {
        return new String[]{getPackageName(), UserPrefs.getMobile(getContext()), SignUtil.getDeviceId(getContext())};
    }

    /** Shows the quote and the alert stored for this code (thresholds and check boxes). */
    void showExistingAlert() {
        priceView.setText(price);
        changeView.setText(change + "  " + change100);
        alertDb.open();
        AlertPrice stored = null;
        // Scans every stored alert; if several share this code, the last one in getAll's order
        // wins.
        for (AlertPrice a : alertDb.getAll()) {
            if (a.getCode().equals(code)) {
                stored = a;
            }
        }
        // The DAO is opened and closed around each use, here and in submit.
        alertDb.close();
        if (stored != null) {
            show(aboveEdit, aboveCheck, stored.getAlertAbove(), stored.getAlertAboveState());
            show(belowEdit, belowCheck, stored.getAlertBelow(), stored.getAlertBelowState());
            show(change100Edit, change100Check, stored.getAlertChange100(), stored.getAlertChange100State());
        }
    }

    private void show(EditText edit, CheckBox check, String value, boolean on) {
        // A threshold that is off, null, or the "0" that submit writes for disabled entries shows
        // an empty field; the box follows the stored state alone.
        edit.setText(on && value != null && !"0".equals(value) ? value : "");
        check.setChecked(on);
    }

    /** Worker thread (BackgroundPriceTask): the latest quote of this code from custom.php. */
    void refreshQuote(String code) {
        // The instrument is requested as type|code; only the first parsed quote is used, and an
        // empty result leaves every field as it was.
        List<PriceData> quotes = new JsonParser().parseCustom(JsonParser.customUrl(getContext(), type + "|" + code));
        if (!quotes.isEmpty()) {
            PriceData q = quotes.get(0);
            price = q.getPriceLast();
            change = q.getPriceUpdown();
            change100 = q.getPriceUpdownRate() + "%";
            // A "df" from the intent wins; the quote's spare4 only fills it when the extra was
            // missing.
            if (decimal == null) {
                decimal = q.getPriceSpare4();
            }
        }
    }

    /** A price threshold keeps at most the quote's decimals ("df"). */
    void afterTextChanged(Editable s) {
        // A null or non-numeric decimal makes parseInt throw, so the limit falls back to four
        // places.
        int digits = 4;
        try {
            digits = Integer.parseInt(decimal);
        } catch (Exception e) {
            // keeps four
        }
        trimDecimals(s, digits);
    }

    /** The change-% threshold keeps two decimals. */
    void afterChange100Finished(Editable s) {
        trimDecimals(s, 2);
    }

    private static void trimDecimals(Editable s, int digits) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // With digits 0 the limit becomes -1, so any dot, even a trailing one, is cut: "12."
        // becomes "12". With digits 2, "1.2345" has its dot at 1 and four places after it, so text
        // from index 4 on is deleted, leaving "1.23".
        if (dot >= 0 && text.length() - dot - 1 > (digits == 0 ? -1 : digits)) {
            s.delete(digits == 0 ? dot : dot + digits + 1, s.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alert_submit) {
            submit();
        }
    }

    /** The message for a bad entry, or null when the alert can be saved. */
    String check(String above, String below, String rate) {
        // At least one of the three thresholds must be switched on.
        if (!aboveEnabled && !belowEnabled && !change100Enabled) {
            return "请至少选择一项预警";
        }
        // last is -1 when the current price does not parse; then only the positive-value tests
        // apply, not the comparison with the price.
        float last = parse(price);
        // Example: with price "1,234.5" (parse drops the comma) an above entry of 1200 fails and
        // 1300 passes; an empty or non-numeric entry parses to -1 and fails.
        if (aboveEnabled && (parse(above) <= 0 || (last > 0 && parse(above) <= last))) {
            return "上涨预警价格须大于最新价";
        }
        if (belowEnabled && (parse(below) <= 0 || (last > 0 && parse(below) >= last))) {
            return "下跌预警价格须小于最新价";
        }
        // The change rate only has to be positive; it is not compared with the quote's current
        // change.
        if (change100Enabled && parse(rate) <= 0) {
            return "请输入正确的涨跌幅";
        }
        return null;
    }

    private static float parse(String s) {
        try {
            // Percent signs and thousands commas are removed first; anything still unparsable, and
            // null, whose replace call throws, gives -1.
            return Float.parseFloat(s.replace("%", "").replace(",", ""));
        } catch (Exception e) {
            return -1;
        }
    }

    private void submit() {
        String above = aboveEdit.getText().toString().trim();
        String below = belowEdit.getText().toString().trim();
        String rate = change100Edit.getText().toString().trim();
        // A failed check shows the message in the tip line and as a toast and saves nothing.
        String error = check(above, below, rate);
        if (error != null) {
            tipView.setText(error);
            showToast(error);
            return;
        }
        AlertPrice alert = new AlertPrice();
        alert.setCode(code);
        alert.setName(name);
        alert.setType(type);
        // The "ex" value is stored as both the alert's type and its key.
        alert.setKey(type);
        alert.setPrice(price);
        alert.setDf(decimal);
        alert.setAlertAbove(aboveEnabled ? above : "0");
        alert.setAlertBelow(belowEnabled ? below : "0");
        alert.setAlertChange100(change100Enabled ? rate : "0");
        alert.setAlertAboveState(aboveEnabled);
        alert.setAlertBelowState(belowEnabled);
        alert.setAlertChange100State(change100Enabled);
        alertDb.open();
        // The row is stored under this code, and the watching service is started after it is
        // written.
        alertDb.insert(code, alert);
        alertDb.close();
        startService(new Intent(this, AlertPriceS.class));
        String[] user = userParams();
        // The signature joins code, the three stored thresholds, package, "android", mobile and
        // device id, in that order; name and type are sent but not signed.
        ApiClient.getInstance().setPriceWarn("YOUR_API_KEY", code, name, type, alert.getAlertAbove(),
                alert.getAlertBelow(), alert.getAlertChange100(), user[0], "android", user[1], user[2],
                SignUtil.sign(code + alert.getAlertAbove() + alert.getAlertBelow() + alert.getAlertChange100()
                        + user[0] + "android" + user[1] + user[2]), new PriceSetResultCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
