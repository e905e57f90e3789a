/*
 * Stand-in for material-intro's SimpleSlide (not served here): a slide's title, description, image
 * and colours. Member names are the ones the app calls (see each comment).
 */
package com.heinrichreimersoftware.materialintro.slide;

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

        /** title */
        public Builder b(CharSequence title) {
            slide.title = title;
            return this;
        }

        /** description */
        public Builder a(CharSequence description) {
            slide.description = description;
            return this;
        }

        /** image */
        public Builder c(int imageRes) {
            slide.imageRes = imageRes;
            return this;
        }

        /** background */
        public Builder a(int backgroundRes) {
            slide.backgroundRes = backgroundRes;
            return this;
        }

        /** backgroundDark */
        public Builder b(int backgroundDarkRes) {
            slide.backgroundDarkRes = backgroundDarkRes;
            return this;
        }

        /** canGoBackward */
        public Builder a(boolean canGoBackward) {
            slide.canGoBackward = canGoBackward;
            return this;
        }

        /** canGoForward */
        public Builder b(boolean canGoForward) {
            slide.canGoForward = canGoForward;
            return this;
        }

        /** scrollable */
        public Builder c(boolean scrollable) {
            slide.scrollable = scrollable;
            return this;
        }

        /** build */
        public SimpleSlide a() {
            return slide;
        }
    }
}
