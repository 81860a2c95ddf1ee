package camera501.beauty.effect;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.Random;

/**
 * Ad display state. enabled starts true, and once cancelTimer runs it stays false, so every later
 * showAd returns at once.
 */
public final class Levis {

    public static Levis instance;

    public int width = 720;
    public int height = 1280;

    public ArrayList<String> names = new ArrayList<>();

    public final String appName = "Magic Photo Effect";

    public int count = 0;
    public int delay = 20;
    boolean enabled = true;
    CountDownTimer timer = null;

    public Levis() {
    }

    /**
     * Returns the shared instance, creating it on first use
     */
    public static Levis getInstance() {
        if (instance == null) {
            instance = new Levis();
        }
        return instance;
    }

    /**
     * Stop timer and disable from showing anymore
     */
    public final void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {
        }
        enabled = false;
    }

    /**
     * force == true : always goes on to maybeShow
     * force == false: a coin flip decides whether to go on
     */
    public final void showAd(Context act, boolean force) {
        if (!enabled) {
            return;
        }
        // Each coin flip passes one time in two. With force, displayAd runs on about one call in
        // two; without it, about one in four.
        if (force) {
            maybeShow(act);
        } else {
            Random rand = new Random();
            int n = rand.nextInt(2);
            if (n == 1) {
                maybeShow(act);
            }
        }
    }

    /**
     * With a one-in-two chance, stops the timer and displays
     */
    private void maybeShow(Context act) {
        Random rand = new Random();
        int n = rand.nextInt(2);
        if (n == 1) {
            cancelTimer();
            displayAd(act);
        }
    }

    public final void displayAd(Context activity) {
    }
}
