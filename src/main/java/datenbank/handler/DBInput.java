/*
 * Opens an embedded Derby database in the database folder and manages its tables. It creates
 * tables with a fixed thirteen-column layout, imports semicolon-separated files into a per-file
 * table and into the shared SUPER table, and drops tables together with their INDEX entry. Every
 * method works on a Connection obtained from startConnection, and none of them closes it.
 */
package datenbank.handler;

import application.refactor.CreatePath;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.derby.jdbc.EmbeddedDriver;

/**
 * Klasse für die Generierung der Datenbank und verschiedener ihrer benötigten Elemente
 * Wird vom dbhandler erweitert
 */
public class DBInput {

    /**
     * Verbindet sich mit der selbst erstellten Datenbank mithilfe von Derby.
     */
    public Connection startConnection() throws Exception {

        CreatePath path = new CreatePath();
        //Führt die Verbindungen durch
        DriverManager.registerDriver(new EmbeddedDriver());
        // With create=true, Derby builds an empty database at this path if none exists yet, for
        // example on the first call after the folder was deleted.
        Connection con = DriverManager.getConnection("jdbc:derby:" + path.createDBPathString() + ";databaseName=database;create=true");
        System.out.println("--- Data Base accessed ---");
        return con;
    }


    /**
     * The column order is fixed, and imported files must match it field by field. Errors such as
     * an already existing table are only printed, so callers carry on.
     */
    public void createDefaultTable(String tablename, Connection con) {
        try {
            String newtable = String.format("CREATE TABLE %s(" +
                    "Datum DATE," +
                    "Time TIME," +
                    "INITIALS VARCHAR(30)," +
                    "Hours int," +
                    "Mins int," +
                    "Client VARCHAR(30)," +
                    "Type VARCHAR(30)," +
                    "Ticket VARCHAR(300)," +
                    "Comment VARCHAR(300)," +
                    "Tag VARCHAR(10)," +
                    "Column1 VARCHAR(300)," +
                    "Column2 VARCHAR(300)," +
                    "Column3 VARCHAR(300))", tablename);
            PreparedStatement pnewtable = con.prepareStatement(newtable);
            try {pnewtable.execute();} finally {pnewtable.close();}

            // Derby stores unquoted identifiers in upper case, so the message shows the name as
            // stored.
            tablename = tablename.toUpperCase();

            System.out.println("table " + tablename + " successfully created");

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void superTable(Connection con) throws Exception {
        try {
            DatabaseMetaData dbm = con.getMetaData();
            // getTables matches the stored name exactly, and the unquoted "super" created below is
            // stored as SUPER, so the lookup uses upper case.
            ResultSet rs = dbm.getTables(null, null, "SUPER", null);

            // An empty result means the table does not exist yet.
            if (!rs.next()) {
                createDefaultTable("super", con);
            } else {
                System.out.println("SUPER has been found without issues");
            }
            rs.close();

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void insertInSuper(String tablename, String path, Connection con) throws Exception {
        try {
            superTable(con);
            // The final argument 0 appends the imported rows to those already in SUPER instead of
            // replacing them.
            String insert = "CALL SYSCS_UTIL.SYSCS_IMPORT_TABLE (NULL,'SUPER',?,';',null,null,0)";
            PreparedStatement pinsert = con.prepareStatement(insert);
            pinsert.setString(1, path);
            pinsert.execute();

            System.out.println("table SUPER successfully extended");
            pinsert.close();

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // The exception is rethrown so that, in addCSV, the SUPER import and the INDEX entry
            // are skipped.
            throw e;
        }
    }

    public void insertCSV(String tablename, String path, Connection con) throws Exception {
        // If the table already exists, the creation error is only printed and the import still
        // runs.
        createDefaultTable(tablename, con);
        // The import procedure expects the name as stored, so the unquoted name is passed in upper
        // case, for example abc becomes ABC.
        tablename = tablename.toUpperCase();
        try {
            // The final argument 1 replaces any existing rows of the per-file table.
            String insert = "CALL SYSCS_UTIL.SYSCS_IMPORT_TABLE (NULL,?,?,';',null,null,1)";
            PreparedStatement pinsert = con.prepareStatement(insert);
            pinsert.setString(1, tablename);
            pinsert.setString(2, path);
            pinsert.execute();

            System.out.println("table " + tablename + " successfully filled");
            pinsert.close();

        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
    }

    /**
     * Entfernt den Eintrag der Tabelle aus INDEX (außer bei SUPER und INDEX) und löscht die Tabelle anschließend.
     *
     * @param tablename Name der zu löschenden Tabelle
     * @param con       Verbindung zur Datenbank
     * @throws Exception falls der Eintrag in INDEX nicht entfernt werden kann
     */
    public void clearTable(String tablename, Connection con) throws Exception {
        // SUPER and INDEX have no row in INDEX. For every other name, a failure here propagates
        // and no drop is attempted.
        if (!(tablename.equals("SUPER") || tablename.equals("INDEX"))) {
            String reind = "DELETE FROM INDEX WHERE Name = ?";
            PreparedStatement preind = con.prepareStatement(reind);
            preind.setString(1, tablename);
            preind.execute();
            preind.close();
        }

        try {
            String cleartable = String.format("DROP TABLE %s", tablename);
            PreparedStatement pcleartable = con.prepareStatement(cleartable);
            pcleartable.execute();

            System.out.println("Table " + tablename + " successfully deleted");
            pcleartable.close();

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
