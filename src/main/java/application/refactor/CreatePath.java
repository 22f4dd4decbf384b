/*
 * Resolves the application's four working folders under the setup folder of the current working
 * directory and returns each one either as a Path or as a String.
 */
package application.refactor;

import java.nio.file.Path;
import java.nio.file.Paths;

public class CreatePath {
    /**
     * Each path is built from the user.dir system property when the instance is created, so later
     * changes to that property do not affect an existing instance.
     */
    final Path pfad = Paths.get(System.getProperty("user.dir") + "/setup/zwischenablage");
    final Path dbpfad = Paths.get(System.getProperty("user.dir") + "/setup/database");
    final Path csvpfad = Paths.get(System.getProperty("user.dir") + "/setup/csv");
    final Path PDFpfad = Paths.get(System.getProperty("user.dir") + "/setup/pdf");


    public Path returnPath() {
        return pfad;
    }

    public String createPathString() {
        return pfad.toString();
    }

    public Path returnDBPath() {
        return dbpfad;
    }

    public String createDBPathString() {
        return dbpfad.toString();
    }

    public Path returnCSVPath() {
        return csvpfad;
    }

    public String createCSVPathString() {
        return csvpfad.toString();
    }

    public Path returnPDFPath() {
        return PDFpfad;
    }

    public String createPDFPathString() {
        return PDFpfad.toString();
    }
}
