/*
 * Test runner that widens the class loader of Robolectric's sandbox. It copies the default
 * instrumentation configuration and makes shouldAcquire also accept javax.microedition classes, so
 * the J2ME layer is loaded inside the sandbox next to the shadowed Android classes it calls.
 */
package iec.pokercardpair;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's part: Robolectric leaves javax.* classes out of its sandbox, so the J2ME layer
 * (an Activity and a View under javax.microedition) would not load. This runner lets it in.
 */
public class J2meRunner extends RobolectricTestRunner {
	public J2meRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// The builder's fields are passed in the constructor's order to rebuild the same
		// configuration; only shouldAcquire differs.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Classes under javax.microedition are acquired in addition to whatever the
				// default rule accepts.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
