/*
 * Stand-in for the support library's ActionBar: hands the Up affordance on to the framework
 * action bar.
 */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows home as Up. */
    public void a(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Lets the home button be pressed. */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}
