/*
 * Declares two Robolectric shadows with no methods, one for TabHost that extends ShadowViewGroup
 * and one nested for TabHost.TabSpec, so calls on either reach the framework's own code.
 */
package com.brabetix.streaming;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's side of TabHost: Robolectric's own shadow of TabHost and TabSpec keeps the tabs in a
 * list of its own (the indicators land on the TabHost itself, the tab bar stays empty and no tab's
 * content joins the screen). These shadows implement nothing, so the framework's TabHost and TabSpec
 * run as on a phone. robolectric.properties names them for every run.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
