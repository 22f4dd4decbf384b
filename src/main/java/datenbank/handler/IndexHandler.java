package datenbank.handler;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Klasse für die Tabelle INDEX, die die Namen aller importierten Tabellen hält.
 * Wird vom dbhandler beim Hinzufügen der CSVs genutzt
 */
public class IndexHandler {

    /**
     * Legt INDEX an, falls sie fehlt, und prüft, ob der Name dort noch nicht eingetragen ist.
     */
    public boolean isNotInIndex(String name, Connection con) throws Exception {
        DatabaseMetaData dbm = con.getMetaData();
        // The lookup uses "INDEX" in uppercase, the way Derby stores the unquoted name.
        ResultSet rs = dbm.getTables(null, null, "INDEX", null);

        if (!rs.next()) {
            PreparedStatement pnewtable = con.prepareStatement("CREATE TABLE INDEX(Name VARCHAR(30))");
            pnewtable.execute();
            System.out.println("table INDEX successfully created");
            pnewtable.close();
        }
        rs.close();

        PreparedStatement pselect = con.prepareStatement("SELECT Name FROM INDEX WHERE Name = ?");
        pselect.setString(1, name);
        boolean notInIndex = !pselect.executeQuery().next();
        pselect.close();
        return notInIndex;
    }

    /**
     * Trägt den Namen in INDEX ein.
     */
    public void addToIndex(String name, Connection con) throws Exception {
        PreparedStatement pinsert = con.prepareStatement("INSERT INTO INDEX (Name) VALUES (?)");
        pinsert.setString(1, name);
        pinsert.execute();
        pinsert.close();
    }

    /**
     * Liefert alle Namen aus INDEX und gibt sie auf der Konsole aus.
     */
    public List<String> returnIndex(Connection con) throws Exception {
        List<String> names = new ArrayList<>();
        PreparedStatement pselect = con.prepareStatement("SELECT Name FROM INDEX");
        ResultSet rs = pselect.executeQuery();

        while (rs.next()) {
            String name = rs.getString(1);
            names.add(name);
            System.out.println(name);
        }
        pselect.close();
        return names;
    }
}
