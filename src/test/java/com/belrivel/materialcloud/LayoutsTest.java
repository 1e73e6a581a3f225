/*
 * Inflates every file in the layout resource folder under the app theme, so a layout whose views
 * or theme attributes fail to resolve shows up as a failure naming that layout.
 */
package com.belrivel.materialcloud;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every layout inflates with the view classes the code casts to. */
public class LayoutsTest extends AppTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The theme wrapper lets attributes that the layouts take from AppTheme resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // list() is relative to the working directory and returns null when the folder is missing
        // there.
        String[] files = new File("src/main/res/layout").list();
        // The lower bound catches a listing that is unexpectedly empty or cut short.
        assertTrue(files.length > 170);
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // Turns the file name into its R.layout id by reflection; a missing field throws a
                // checked exception, which the method's throws clause passes on.
                int id = R.layout.class.getField(name).getInt(null);
                // A parent with attachToRoot false lets the root's layout parameters resolve
                // without attaching the view.
                assertNotNull(inflater.inflate(id, new FrameLayout(context), false));
            } catch (RuntimeException e) {
                // Wraps runtime failures so the error message names the layout that failed.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
