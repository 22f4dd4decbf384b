/*
 * Deletes the database folder that CreatePath resolves, including everything inside it.
 */
package admin.console;

import application.refactor.CreatePath;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ClearDBFolder {
    public static void clearDBFolder() throws IOException {
        //--- Löscht den Ordner der Datenbank
        CreatePath pfad = new CreatePath();
        File file = new File(pfad.createDBPathString());
        // Deletes recursively; any failure reaches the caller as an IOException.
        FileUtils.deleteDirectory(file);
    }
}
