/*
 * Builds a six-slide introduction on the material-intro library's IntroActivity. Each slide is a
 * SimpleSlide with its own image, a1 to a6, the same light and dark background colors, and
 * scrolling turned off. Slides appear in the order onCreate adds them. The base context is wrapped
 * for Calligraphy before any view is inflated.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import ir.renvinex.itvnew.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainIntroActivity extends IntroActivity {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slides are added only after the superclass has set itself up, and in display order.
        super.onCreate(savedInstanceState);

        // The first slide sets neither canGoForward nor canGoBackward, so both follow the
        // library's defaults.
        addSlide(new SimpleSlide.Builder()
                .title("\u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646 \u0645\u0646")
                .description("500 \u06a9\u0627\u0646\u0627\u0644 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646\u06cc \u0648 \u0645\u0627\u0647\u0648\u0627\u0631\u0647 \u0627\u06cc")
                .image(R.drawable.a1)
                .background(R.color.backplayer)
                .backgroundDark(R.color.black)
                .scrollable(false)
                .build());


        // Slides two to five set both canGoForward and canGoBackward to true, so the user can page
        // either way through them.
        addSlide(new SimpleSlide.Builder()
                .title("\u067e\u062e\u0634 \u0628\u0627 \u06a9\u06cc\u0641\u06cc\u062a \u0628\u0627\u0644\u0627")
                .description("\u0642\u0627\u0628\u0644\u06cc\u062a \u067e\u062e\u0634 \u0627\u0686 \u062f\u06cc")
                .image(R.drawable.a2)
                .canGoForward(true)
                .canGoBackward(true)
                .background(R.color.backplayer)
                .backgroundDark(R.color.black)
                .scrollable(false)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title("\u062a\u0635\u0648\u06cc\u0631 \u062f\u0631 \u062a\u0635\u0648\u06cc\u0631")
                .description(" \u062a\u0645\u0627\u0634\u0627\u06cc \u062f\u0648 \u06a9\u0627\u0646\u0627\u0644 \u0647\u0645 \u0632\u0645\u0627\u0646")
                .image(R.drawable.a3)
                .canGoForward(true)
                .canGoBackward(true)
                .background(R.color.backplayer)
                .backgroundDark(R.color.black)
                .scrollable(false)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title("\u067e\u062e\u0634 \u062f\u0648 \u06a9\u0627\u0646\u0627\u0644 \u0647\u0645 \u0632\u0645\u0627\u0646")
                .description("\u0648\u06cc\u0698\u0647 \u062a\u0645\u0627\u0634\u0627\u06cc \u062f\u0648 \u0641\u0648\u062a\u0628\u0627\u0644 \u0647\u0645 \u0632\u0645\u0627\u0646")
                .image(R.drawable.a4)
                .canGoForward(true)
                .canGoBackward(true)
                .background(R.color.backplayer)
                .backgroundDark(R.color.black)
                .scrollable(false)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title("\u067e\u062e\u0634 \u0686\u0647\u0627\u0631 \u06a9\u0627\u0646\u0627\u0644 \u0647\u0645 \u0632\u0645\u0627\u0646")
                .description("\u0628\u0627 \u06a9\u0646\u062a\u0631\u0644 \u06a9\u0627\u0645\u0644 \u0628\u0631 \u0631\u0648\u06cc \u0635\u062f\u0627 \u0648 ...")
                .image(R.drawable.a5)
                .canGoForward(true)
                .canGoBackward(true)
                .background(R.color.backplayer)
                .backgroundDark(R.color.black)
                .scrollable(false)
                .build());

        // The last slide sets only canGoBackward; moving forward from it follows the library's
        // default.
        addSlide(new SimpleSlide.Builder()
                .title("iTV")
                .description("\u0628\u0647 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646 \u0645\u0646 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f")
                .image(R.drawable.a6)
                .canGoBackward(true)
                .background(R.color.backplayer)
                .backgroundDark(R.color.black)
                .scrollable(false)
                .build());

    }
}
