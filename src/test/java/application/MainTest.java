/*
 * Exercises the console entry point end to end. Each test builds a timesheet workbook inside a
 * per-test temporary directory and runs Main as a user would. It then checks the CSV written under
 * setup/csv and the tables KW05_2024, SUPER and INDEX through a dbhandler connection.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import datenbank.handler.dbhandler;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path dir;

    /**
     * Legt setup/zwischenablage mit einem Timesheet der KW05/2024 und einer .txt-Datei an
     * und startet den Import wie ein Benutzer ohne Argument. hours steht in der ersten Zeile.
     */
    private void importWeek(Object hours) throws Exception {
        // user.dir points to the temp directory before anything is written, so the input files and
        // every path the assertions check lie under dir.
        System.setProperty("user.dir", dir.toString());
        Path input = Files.createDirectories(dir.resolve("setup/zwischenablage"));
        // This non-workbook file sits beside the real one, and the assertions expect output only
        // for KW05_2024.
        Files.writeString(input.resolve("Timesheet_2024_KW06.txt"), "keine Tabelle");

        XSSFWorkbook wb = new XSSFWorkbook();
        // Main reads sheet index 1, so this cover sheet fills index 0.
        wb.createSheet("Deckblatt");
        XSSFSheet sheet = wb.createSheet("Woche");
        row(sheet, 0, "2024.01.29 Montag", "Time", "Initials", "Hours", "Mins", "Client", "Type", "Ticket", "Comment");
        // hours is left open so one test can pass the text "zwei" and make the import fail.
        row(sheet, 1, null, "TIME", "ab", hours, 0, "Kunde", "Dev", "T-1", "Fix");
        row(sheet, 2, null, "TIME", "cd", 1, 5, "Kunde", null, "T-2", null);
        // This row has no hours and no minutes and does not appear in the expected CSV.
        row(sheet, 3, null, "TIME", "ef", null, null, "Kunde", "Dev", "T-3", "leer");
        row(sheet, 4, "2024.01.30", "Time", "Initials", "Hours", "Mins", "Client", "Type", "Ticket", "Comment");
        // Index 5 is skipped, which leaves an empty row between the second header and its only
        // entry.
        row(sheet, 6, null, "TIME", "ab", 3, 45, "Firma", "Ops", "T-4", "Ende");
        try (FileOutputStream out = new FileOutputStream(input.resolve("Timesheet_2024_KW05.xlsx").toFile())) {
            wb.write(out);
        }
        Main.main(new String[0]);
    }

    private static void row(XSSFSheet sheet, int index, Object... cells) {
        XSSFRow row = sheet.createRow(index);
        for (int i = 0; i < cells.length; i++) {
            // Integers become numeric cells and strings become text cells. A null leaves the cell
            // uncreated, which is how missing values are built.
            if (cells[i] instanceof Integer) {
                row.createCell(i).setCellValue((Integer) cells[i]);
            } else if (cells[i] != null) {
                row.createCell(i).setCellValue((String) cells[i]);
            }
        }
    }

    private static int count(Connection con, String table) throws Exception {
        ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    void importWritesCsvAndFillsDatabase() throws Exception {
        importWeek(2);

        // Hours 1 and minutes 5 give "1:05". Text is uppercased, and missing Type or Comment cells
        // become NULL. The weekday is taken from the day header, so the header "2024.01.30" with
        // no weekday leaves that field empty.
        assertEquals(List.of(
                "2024-01-29;2:00;AB;2;0;KUNDE;DEV;T-1;FIX;Montag;;;;",
                "2024-01-29;1:05;CD;1;5;KUNDE;NULL;T-2;NULL;Montag;;;;",
                "2024-01-30;3:45;AB;3;45;FIRMA;OPS;T-4;ENDE;;;;;"),
                Files.readAllLines(dir.resolve("setup/csv/KW05_2024")));

        Connection con = new dbhandler().getCon();
        assertEquals(3, count(con, "KW05_2024"));
        assertEquals(3, count(con, "SUPER"));
        ResultSet index = con.createStatement().executeQuery("SELECT Name FROM INDEX");
        assertTrue(index.next());
        assertEquals("KW05_2024", index.getString(1));
        assertFalse(index.next());

        // A second import of the same week leaves SUPER at three rows, so a week already in INDEX
        // is not added again.
        Main.main(new String[]{"import"});
        assertEquals(3, count(con, "SUPER"));
    }

    @Test
    void failedImportIsTriedAgain() throws Exception {
        // The failed import leaves no INDEX entry, so the next run with valid hours imports the
        // week in full.
        importWeek("zwei");
        assertEquals(0, count(new dbhandler().getCon(), "INDEX"));

        importWeek(2);
        Connection con = new dbhandler().getCon();
        assertEquals(3, count(con, "KW05_2024"));
        assertEquals(3, count(con, "SUPER"));
        assertEquals(1, count(con, "INDEX"));
    }

    @Test
    void clearTableDropsTableAndIndexEntry() throws Exception {
        importWeek(2);

        Main.main(new String[]{"clearTable", "KW05_2024"});

        Connection con = new dbhandler().getCon();
        assertFalse(con.getMetaData().getTables(null, null, "KW05_2024", null).next());
        assertEquals(0, count(con, "INDEX"));
        // Dropping the week's table does not remove its rows from SUPER.
        assertEquals(3, count(con, "SUPER"));
    }

    @Test
    void clearDBDeletesDatabaseFolder() throws Exception {
        importWeek(2);

        Main.main(new String[]{"clearDB"});

        assertFalse(Files.exists(dir.resolve("setup/database")));
    }
}
