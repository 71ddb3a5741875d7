/*
 * An older home screen: a title-less activity with a fragment banner pager and a grid of buttons.
 * The buttons switch the main tabs or open web pages. Ten taps on the ad area show a long toast
 * with the package and version details, the quote token and the app key.
 */
package com.lorridor.finance.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.a1003.ui.GoldShopListA;
import com.lorridor.finance.price.ui.Tab_PriceListA;
import com.lorridor.finance.core.tools.AppInfo;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a1005.listener.ADListener;
import com.lorridor.finance.a1005.adapter.BannerPagerAdapter;
import com.lorridor.finance.core.tools.WebViewLauncher;

public class Tab_HomeA extends BaseCompatActivity implements ADListener {

    private BannerPagerAdapter adapter;//Fragment
    private ViewPager pager;
    private WebViewLauncher linkOpener;

    int clickCount;

    private String adUrl = ServerConfig.rebase("http://promo.example/ad/ad13.htm");
    private String defaultTitle = "实时解盘";

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before setContentView, or the window feature request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_home);
        linkOpener = new WebViewLauncher();
        initPager();
    }

    private void initPager() {
        pager = findViewById(R.id.vPager);
        adapter = new BannerPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }

    public void onClick(View v) {

        switch(v.getId()){
            case R.id.btn_01:
                // The market flag is set before switching tabs so the price list sees "hq" when it
                // shows.
                Tab_PriceListA.marketFlag = "hq";
                MainA.showMarketTab();break;
            case R.id.btn_02:
                MainA.showNewsTab();break;
            case R.id.btn_03:
                linkOpener.openWebView(this, ServerConfig.rebase("http://promo.example/ad/ad14.htm"),
                        getResources().getString(R.string.home_btn_03));
                break;
            case R.id.btn_04:
                MainA.showWatchlistTab();break;
            case R.id.btn_05:
                MainA.showCalendarTab();
                break;
            case R.id.btn_06:
                linkOpener.openWebView(this, ServerConfig.rebase("https://www.jinshuju.net/f/oEsSmh"),
                        getResources().getString(R.string.home_btn_06));
                break;
            case R.id.btn_07:
                // Opens the adUrl field with the default title.
                linkOpener.openWebView(this, adUrl,defaultTitle);
                break;
            case R.id.btn_08:
                startActivity(new Intent(this, GoldShopListA.class));
                break;

            case R.id.btn_09:
                linkOpener.openWebView(this, ServerConfig.rebase("https://www.jinshuju.net/f/MWdEHy"),
                        getResources().getString(R.string.home_btn_09));
                break;
            case R.id.home_ad:
                // Taps on the ad area count toward the info toast.
                countClicks();
                break;

            default: break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void countClicks() {
        clickCount ++;

        // Fires only on exactly the tenth tap. The counter is never reset, so later taps go past
        // 10 and the toast does not appear again.
        if(clickCount == 10) {
            AppInfo appInfo = new AppInfo();
            // Reads the app key from app metadata for the toast text.
            String umengKey = AppInfo.getMetaString(getApplicationContext(), "UMENG_APPKEY");
            AppInfo.getMetaString(getApplicationContext(), "UMENG_MESSAGE_SECRET");
            int versionCode = appInfo.getVersionCode();
            String packageName = appInfo.getPackageName();
            String versionName = appInfo.getVersionName();

            Toast.makeText(getApplicationContext(),
                    "包名："+packageName+"\n版本名称："+versionName+"\n版本代码："+versionCode+"\n安全key：YOUR_SECURITY_KEY\n行情token："+ServerConfig.getAuthToken("")+"\n友盟key："+umengKey+"\n",
                    Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onBackPressed() {
        // Back is delegated to the parent activity, so this screen must be hosted inside one.
        getParent().onBackPressed();
    }
}
