/*
 * Stand-in for material-intro's IntroActivity (not served here): shows the added slides one at a
 * time (image, title, description on the slide's background); a tap goes to the next slide and
 * the tap after the last one closes the intro.
 */
package com.heinrichreimersoftware.materialintro.app;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike material-intro, which pages through slides with swipes and back and next buttons, this
 * stub only moves forward on a tap and ignores each slide's backgroundDark, canGoForward,
 * canGoBackward and scrollable.
 */
public class IntroActivity extends AppCompatActivity {
    public final List<SimpleSlide> slides = new ArrayList<>();
    public int current = -1;
    public LinearLayout root;
    public ImageView imageView;
    public TextView titleView;
    public TextView descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        imageView = new ImageView(this);
        titleView = new TextView(this);
        titleView.setTextSize(24);
        descriptionView = new TextView(this);
        root.addView(imageView, new LinearLayout.LayoutParams(256, 256));
        root.addView(titleView);
        root.addView(descriptionView);
        root.setOnClickListener(v -> next());
        setContentView(root);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        next();
    }

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
    }

    public void next() {
        if (current + 1 >= slides.size()) {
            finish();
            return;
        }
        SimpleSlide slide = slides.get(++current);
        root.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundRes));
        imageView.setImageResource(slide.imageRes);
        titleView.setText(slide.title);
        descriptionView.setText(slide.description);
    }
}
