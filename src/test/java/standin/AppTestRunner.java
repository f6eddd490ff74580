package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app's tests under Robolectric with the stand-in server started once in this JVM on a free
 * loopback port, and the app's one server setting (app.server) pointed at it; likewise the POS
 * terminal and its port (app.pos.port). The stand-in classes stay
 * outside Robolectric's sandbox, so a test reads the same server state the app talks to.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public static final StandInServer SERVER;
	public static final PosTerminal POS;

	static {
		try {
			SERVER = StandInServer.start(0);
			System.setProperty("app.server", SERVER.getUrl());
			POS = PosTerminal.start(0);
			System.setProperty("app.pos.port", String.valueOf(POS.getPort()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin.").build();
	}
}
