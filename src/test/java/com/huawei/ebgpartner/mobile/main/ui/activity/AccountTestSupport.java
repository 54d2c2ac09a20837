/*
 * Static helpers for the account screen tests. logIn and pref write and read the LoginName shared
 * preferences the screens use. showsText searches a view tree for text, and waitForStarted polls
 * an activity's started intents until one for a given class appears.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * Steps of the account tests: a stored login, its preferences, and what the screens show or
 * start.
 */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Stores a login the way the login service does. */
    static void logIn(String name, String password) {
        // commit writes synchronously, so the values can be read as soon as this returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", name).putString("PSW", password).commit();
    }

    static String pref(String key) {
        // A missing key reads as an empty string, never null.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /** Whether a TextView under root shows text containing this. */
    static boolean showsText(View root, String text) {
        // Searches depth first, checking a parent before its children, and stops at the first
        // match. A Button counts as well, being a TextView, and the match is a substring, so
        // showsText(root, "Log") also finds "Login".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the activity has started an activity of this class and returns its intent. */
    static Intent waitForStarted(final Activity activity, final Class<?> target) throws Exception {
        // A one-element array lets the anonymous Callable hand its result out.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Each poll drains every queued start and keeps the last one of the target class.
                // The other starts are discarded and cannot be read later, and starts with no
                // component are skipped.
                while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
