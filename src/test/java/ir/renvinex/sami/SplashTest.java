/*
 * Runs the phone splash under Robolectric. It checks where the splash hands over, that each of the
 * two databases it installed holds a bundled row, and that the main screen it starts shows bundled
 * channels on its first page.
 */
package ir.renvinex.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ir.renvinex.itvnew.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashInstallsBothDatabasesAndOpensTheMainScreenWithBundledChannels() {
        Intent next = Screens.runSplash(ZiroActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Opening the adapters on the application context after the splash reads the databases the
        // splash wrote, so these lookups show the install ran.
        DBAdapter channels = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        assertEquals("سراسری 1", channels.findByCode("ir2").get(0).getName());
        DBAdapterf personal = new DBAdapterf(RuntimeEnvironment.getApplication()).open();
        assertEquals("my stream", personal.getAllFlowers().get(0).getName());

        MainActivity main = Screens.start(MainActivity.class, next);
        RecyclerView firstPage = main.findViewById(R.id.recyclerview);
        assertEquals(2, firstPage.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        Screens.texts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("سراسری 1"));
    }
}
