package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A plug-in of the program, made from its class name. */
public abstract class Plugin2 {

    /**
     * The plug-ins a list file names, one class name a line, looked for on the class path and in the folders
     * the command line added; a name that can't be made is logged and left out.
     */
    public static List<Plugin2> load(Path listFile) {
        List<Plugin2> plugins = new ArrayList<>();
        List<String> names;
        try {
            names = Files.readAllLines(listFile);
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return plugins;
        }
        List<URL> urls = new ArrayList<>();
        for (Path p : DefaultDocument.getClassPath()) {
            try {
                urls.add(p.toUri().toURL());
            } catch (MalformedURLException e) {
                Log.logger.warn(Log.stackTrace(e));
            }
        }
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), Plugin2.class.getClassLoader());
        for (String name : names) {
            if (name.isBlank() || name.startsWith("#")) {
                continue;
            }
            try {
                plugins.add((Plugin2) Class.forName(name.trim(), true, loader).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.logger.error("plug-in {}: {}", name, e.toString());
            }
        }
        return plugins;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
