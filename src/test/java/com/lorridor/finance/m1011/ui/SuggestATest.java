package com.lorridor.finance.m1011.ui;

import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SuggestATest {

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        TestSupport.server();
        final SuggestA a = Robolectric.buildActivity(SuggestA.class).setup().get();
        a.findViewById(R.id.m1011_suggest_submit).performClick();
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.m1011_suggest_content)).setText("more charts please");
        a.findViewById(R.id.m1011_suggest_submit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutHelpAndNewFeaturesOpen() {
        Robolectric.buildActivity(AboutA.class).setup();
        Robolectric.buildActivity(HelpA.class).setup();
        Robolectric.buildActivity(FunctionIntroFA.class).setup();
    }
}
