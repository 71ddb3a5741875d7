/*
 * Opens MainA on tab 3 and checks two rules of the calendar's ViewPager pages: the country page
 * rebuilds its radio buttons from a replaced country list even when a country has no flag, and the
 * bank page reports an empty bank list with a toast. page() selects a pager position, runs pending
 * tasks, and gets the page's fragment back through the adapter's instantiateItem. Each test first
 * waits for the normal load to finish, so that its own replacement data is not overwritten
 * afterwards.
 */
package com.lorridor.finance.m1006.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.m1006.model.BankItem;
import com.lorridor.finance.m1006.model.CountryData;
import com.lorridor.finance.main.ui.MainA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the calendar's bank and country pages rest on, reached from MainA's calendar tab. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPagesRulesTest {
    ActivityController<MainA> main;
    ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        main = Robolectric.buildActivity(MainA.class).setup();
        main.get().getTabHost().setCurrentTab(3);
        pager = (ViewPager) main.get().getLocalActivityManager().getCurrentActivity().findViewById(R.id.viewpager);
    }

    @After
    public void tearDown() {
        TestSupport.settle();
        main.pause().stop().destroy();
    }

    Object page(int index) {
        pager.setCurrentItem(index);
        // advance(0) runs the pending tasks, so the fragment at that position has been set up
        // before it is fetched.
        TestSupport.advance(0);
        return pager.getAdapter().instantiateItem(pager, index);
    }

    static CountryData country(String name, String gdp) {
        CountryData c = new CountryData();
        c.name = name;
        c.gdpValue = gdp;
        return c;
    }

    @Test
    public void aCountryWithNoFlagStillGetsItsButtonAndTheOthersFollow() throws Exception {
        final M1006CountryF f = (M1006CountryF) page(3);
        final RadioGroup rg = (RadioGroup) f.getView().findViewById(R.id.rg);
        // Nine buttons mean the normal country load has finished.
        TestSupport.idleUntil(() -> rg.getChildCount() == 9);
        f.countries = Arrays.asList(country("火星", "9.9%"), country("美国", "1.0%"));
        // Rebuilding from two countries leaves two buttons, with the first checked and its GDP
        // value shown, even for a country without a flag.
        f.showCountryButtons();
        assertEquals(2, rg.getChildCount());
        assertTrue(((RadioButton) rg.getChildAt(0)).isChecked());
        assertEquals("9.9%", ((TextView) f.getView().findViewById(R.id.tv_gdp_val)).getText().toString());
        ((RadioButton) rg.getChildAt(1)).performClick();
        assertEquals("1.0%", ((TextView) f.getView().findViewById(R.id.tv_gdp_val)).getText().toString());
    }

    @Test
    public void anEmptyBankListSaysSo() throws Exception {
        final BankFragment f = (BankFragment) page(1);
        // Waiting for the nine loaded banks keeps the load from later replacing the empty list set
        // next.
        TestSupport.idleUntil(() -> f.banks != null && f.banks.size() == 9);
        f.banks = new ArrayList<BankItem>();
        // With banks now empty, message 902 is posted and advance(0) runs it. The toast checked
        // next is what the fragment shows in that case.
        f.postMessage(902);
        TestSupport.advance(0);
        assertEquals("暂无公布信息", ShadowToast.getTextOfLatestToast());
    }
}
