/*
 * Builds a fixed set of Android package names when constructed and hands it out through
 * getPackages. Each instance fills its own HashSet, so a contains check on the returned set is
 * constant time on average, and insertion order is not kept. Callers can use the set to test
 * whether a given package name is one of those listed.
 */
package valrodex.category;

import java.util.HashSet;
import java.util.Set;

public class GoogleAppPackages {

    /**
     * Filled only by the constructor. A HashSet keeps one copy of each name.
     */
    Set<String> packages;

    /**
     * Names added more than once, such as com.android.chrome, are stored once, because add on a
     * HashSet does nothing for a name already present.
     */
    public GoogleAppPackages(){
        packages=new HashSet<>();
        packages.add("com.google.android.googlequicksearchbox");
        packages.add("com.google.android.launcher");
        packages.add("com.android.chrome");
        packages.add("com.google.android.apps.paidtasks");
        packages.add("com.google.android.apps.plus");
        packages.add("com.google.android.music");
        packages.add("com.google.android.gm");
        packages.add("com.google.earth");
        packages.add("com.google.android.apps.chromecast.app");
        packages.add("com.google.android.apps.tachyon");
        packages.add("com.google.android.keep");
        packages.add("com.google.android.apps.docs");
        packages.add("com.google.android.apps.fitness");
        packages.add("com.google.android.apps.fireball");
        packages.add("com.google.android.apps.translate");
        packages.add("com.google.android.apps.photos");
        packages.add("com.google.android.gms");
        packages.add("com.android.vending");
        packages.add("com.google.android.apps.books");
        packages.add("com.google.android.play.games");
        packages.add("com.android.chrome");
        packages.add("com.google.android.apps.docs.editors.slides");
        packages.add("com.google.android.inputmethod.latin");
        packages.add("com.google.android.tts");
        packages.add("com.google.android.marvin.talkback");
        packages.add("com.google.android.videos");
        packages.add("com.google.android.calendar");
        packages.add("com.google.android.apps.inputmethod.hindi");
        packages.add("com.google.android.apps.maps");
        packages.add("com.google.android.apps.magazines");
        packages.add("com.google.android.apps.docs.editors.docs");
        packages.add("com.google.android.apps.genie.geniewidget");
        packages.add("com.google.android.apps.fitness");
        packages.add("com.google.android.talk");
        packages.add("com.google.android.apps.chromecast.app");
        packages.add("com.google.android.apps.photos.scanner");
        packages.add("com.google.android.apps.pdfviewer");
        packages.add("com.google.android.street");
        packages.add("com.google.android.apps.ads.publisher");
        packages.add("com.google.android.apps.vega");
        packages.add("com.google.android.apps.cloudprint");
        packages.add("com.google.android.apps.giant");
        packages.add("com.google.android.apps.adwords");
        packages.add("com.google.android.apps.ads.express");
        packages.add("com.google.android.apps.androidify");
        packages.add("com.google.android.apps.village.boond");
        packages.add("com.google.android.vr.home");
        packages.add("com.google.android.projection.gearhead");
        packages.add("com.google.android.apps.cloudconsole");
        packages.add("com.google.android.apps.playconsole");
        packages.add("com.google.android.apps.authenticator2");



    }


    /**
     * Returns the field itself, not a copy, so a caller that changes the set changes this
     * instance's contents.
     */
    public Set<String> getPackages(){
        return packages;
    }
}
