package datenbank.handler;

import java.io.File;
import java.sql.Connection;

/**
 * Ist ein Handler für die Datenbanken.
 * Liefert Con wenn gefordert und übernimmt die Steuerung zum Hinzufügen der CSVs
 */
public class dbhandler extends DBInput {

    public Connection getCon() throws Exception{
        // Every call opens a new connection.
        return startConnection();
    }

    public void addCSV(File file) throws Exception {
        IndexHandler index = new IndexHandler();
        try{
            // A file already listed in INDEX is skipped, so importing it again does not duplicate
            // rows in SUPER.
            if(index.isNotInIndex(file.getName(), getCon())) {
                System.out.println("CHECKUP: " + file.getName());
                // Order: the file's own table first, then the rows appended to SUPER. The INDEX
                // entry comes last, so a failed import is tried again on the next import.
                insertCSV(file.getName(), file.getPath(), getCon());
                insertInSuper(file.getName(), file.getPath(), getCon());
                index.addToIndex(file.getName(), getCon());
            }

        }catch (Exception e){System.out.println(e.getMessage());}
        // Runs even when the import above failed.
        index.returnIndex(getCon());
    }
}
