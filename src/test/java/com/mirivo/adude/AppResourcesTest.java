package com.mirivo.adude;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layout) {
        context.setTheme(R.style.AppTheme);
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void everyAppLayoutInflates() throws Exception {
        for (File file : new File("src/main/res/layout").listFiles()) {
            // Layouts holding the PIN pad's own views belong to that part and its tests.
            if (new String(Files.readAllBytes(file.toPath())).contains("com.caltaTia.")) continue;
            int id = context.getResources().getIdentifier(file.getName().replace(".xml", ""), "layout", context.getPackageName());
            assertNotEquals(file.getName(), 0, id);
            inflate(id);
        }
    }

    @Test
    public void itemsPageKeepsWhatTheCodeCountsOn() {
        View page = inflate(R.layout.page_plu_items_frag);
        // The code hides menu item 2 unless the device is a vending one, and reads rows as multi-choice.
        BottomNavigationView nav = page.findViewById(R.id.navi_bottom_plu);
        assertEquals(R.id.navigation_rempap_items, nav.getMenu().getItem(2).getItemId());
        assertEquals(ListView.CHOICE_MODE_MULTIPLE_MODAL, ((ListView) page.findViewById(R.id.lv_plu_list)).getChoiceMode());

        // The price multiplier read from the device is looked up in array_0_5__100 by text.
        Spinner mul = inflate(R.layout.page_fuvas_config_frag).findViewById(R.id.sp_price_mul);
        String[] shown = new String[mul.getCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = mul.getItemAtPosition(i).toString();
        assertArrayEquals(context.getResources().getStringArray(R.array.array_0_5__100), shown);
    }
}
