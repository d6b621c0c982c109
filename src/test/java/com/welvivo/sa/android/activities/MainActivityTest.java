package com.welvivo.sa.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Phone phone;
    private Activity main;

    @Before
    public void start() throws Exception {
        phone = Phone.pair("src/test/resources/jobs.txt");
        main = Start.act(null, new Start.Action() {
            @Override
            public Activity run(Activity current) {
                return Robolectric.buildActivity(MainActivity.class).setup().get();
            }
        });
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void balloonsShowTheCountsThePhoneSends() {
        assertEquals("[/SWITCH_TAB]", phone.received().toString());
        assertEquals("3", text(R.id.txt_tab_one_balloon));
        assertEquals("1", text(R.id.txt_tab_two_balloon));
        assertEquals("0", text(R.id.txt_tab_three_balloon));
        assertEquals("3", text(R.id.txt_tab_four_balloon));
    }
}
