/*
 * Stand-in for the mjet framework's MPWelcomeActivity: the base of a start (splash) screen.
 */
package com.huawei.mjet.activity;

public class MPWelcomeActivity extends MPActivity {
}
