package com.chyrta.onboarder;

/**
 * Part of the working replacement for the onboarding library (see OnboarderActivity): one page's
 * title, description, image and colours. Colours are colour resource ids.
 */
public class OnboarderPage {

    String title, description;
    int imageResourceId;
    int titleColor = android.R.color.white;
    int backgroundColor = android.R.color.black;

    public OnboarderPage(String title, String description, int imageResourceId) {
        this.title = title;
        this.description = description;
        this.imageResourceId = imageResourceId;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
