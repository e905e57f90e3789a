/*
 * Stand-in for material-intro's SimpleSlide (not served here): a slide's title, description, image
 * and colours. Member names are the ones the app calls.
 */
package com.heinrichreimersoftware.materialintro.slide;

/**
 * Unlike material-intro, whose build makes a new slide from the builder's values, build here
 * returns the single slide the setters write into, so later setter calls change a slide already
 * built.
 */
public final class SimpleSlide {
    public CharSequence title;
    public CharSequence description;
    public int imageRes;
    public int backgroundRes;
    public int backgroundDarkRes;
    public boolean canGoForward = true;
    public boolean canGoBackward = true;
    public boolean scrollable;

    public static final class Builder {
        final SimpleSlide slide = new SimpleSlide();

        public Builder title(CharSequence title) {
            slide.title = title;
            return this;
        }

        public Builder description(CharSequence description) {
            slide.description = description;
            return this;
        }

        public Builder image(int imageRes) {
            slide.imageRes = imageRes;
            return this;
        }

        public Builder background(int backgroundRes) {
            slide.backgroundRes = backgroundRes;
            return this;
        }

        public Builder backgroundDark(int backgroundDarkRes) {
            slide.backgroundDarkRes = backgroundDarkRes;
            return this;
        }

        public Builder canGoBackward(boolean canGoBackward) {
            slide.canGoBackward = canGoBackward;
            return this;
        }

        public Builder canGoForward(boolean canGoForward) {
            slide.canGoForward = canGoForward;
            return this;
        }

        public Builder scrollable(boolean scrollable) {
            slide.scrollable = scrollable;
            return this;
        }

        public SimpleSlide build() {
            return slide;
        }
    }
}
