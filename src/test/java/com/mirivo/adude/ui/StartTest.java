package com.mirivo.adude.ui;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mirivo.adude.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver app;

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    @Test
    public void blueCashConnectsToTheBuiltInDevice() throws Exception {
        app = new AppDriver();
        app.startBlueCash();
        app.login("1");
        app.waitFor(() -> app.current() instanceof TabsFragmentInitialization);
        String title = ((TextView) app.activity.findViewById(R.id.tv_toolbar)).getText().toString();
        assertTrue(title, title.contains("DP-25MX"));
    }
}
