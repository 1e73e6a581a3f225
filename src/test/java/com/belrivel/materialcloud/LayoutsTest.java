package com.belrivel.materialcloud;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

/** Issue 6: every layout inflates with the view classes the code casts to. */
public class LayoutsTest extends AppTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (Field field : R.layout.class.getFields()) {
            try {
                assertNotNull(inflater.inflate(field.getInt(null), new FrameLayout(RuntimeEnvironment.getApplication()), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + field.getName(), e);
            }
        }
    }
}
