/*
 * The host's stand-in for the device's native libraries: Robolectric gives the app no native
 * library directory, where Fresco's SoLoader looks when the app initialises Fresco. Before each
 * run's application starts, SoLoader is set to load through the JVM's own loader instead (Fresco
 * loads no native code for what the app shows here).
 */
package host;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class NativeLibraries implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
