package com.lorridor.finance.kgame.ui;

import android.content.Context;
import android.content.Intent;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.home.ui.Tab_Home2015A;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The K-line game as a user reaches it: the home screen's game button, once logged in. */
@RunWith(RobolectricTestRunner.class)
public class KGameFromHomeTest {

    @Test
    public void gameButtonOpensTheLobby() throws Exception {
        TestSupport.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000002").putString("password", "secret").commit();
        Tab_Home2015A home = Robolectric.buildActivity(Tab_Home2015A.class).setup().get();
        home.findViewById(R.id.btn_kgame).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(M2001KGameTop10.class.getName(), next.getComponent().getClassName());
    }
}
