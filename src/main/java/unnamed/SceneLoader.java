package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.net.URL;

import org.jogamp.java3d.loaders.IncorrectFormatException;
import org.jogamp.java3d.loaders.ParsingErrorException;
import org.jogamp.java3d.loaders.Scene;

/** A loader of a file type into the 3D scene: it reads the file, then adds what it read to a scene group. */
public interface SceneLoader {
    Scene load(String path) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

    Scene load(URL location) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

    Scene load(Reader reader) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

    void loadFromFile(File file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

    byte[] readBytes(File file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

    LoaderResult getLoader();

    SceneGroup addToGroup(SceneGroup group, Workspace workspace, Tracker tracker);
}
