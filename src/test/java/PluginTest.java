import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** A test that starts the host with the plug-in in a fresh folder and closes it after. */
abstract class PluginTest {

	@TempDir
	Path dir;
	Harness h;

	@AfterEach
	void close() throws Exception {
		// Tests that start no host leave h null.
		if (h != null) {
			h.close();
		}
	}
}
