package data.toCSV;

import application.refactor.CreatePath;

import datenbank.handler.dbhandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Klasse zum Verarbeiten der einzelnen Worksheets
 * nötig für den Export der Sheets in eigene CSVs/TXTs
 * CreatePath path  : Holt sich die Pfade für den Speicherort der CSV
 * dbhandler handler: initialiseren der Schnittstelle zur Datenbank
 * File filetodb    : Referenz die die fertigen CSV/TXT Dateien hält; dient dazu um diese
 *                    dann mit dem Handler in die Datenbank zu speichern
 */
public class CutDataFromSheetList {
    private List<XSSFSheet> cwList = new ArrayList<>();
    CreatePath path = new CreatePath();
    dbhandler handler = new dbhandler();
    File filetodb;

    String sheetname = "";

    /**
     * The constructor does all the work. Building the object converts every sheet and adds it to
     * the database.
     */
    public CutDataFromSheetList(List<XSSFSheet> list) throws Exception {
        cwList = list;
        System.out.println("CutDataFromSheet started");
        writeData();
    }


    /**
     * rufen die Methoden auf, um die Daten der Sheets in CSVs zu zerlegen
     * File csv         : Die temporäre Datei für die Rohdaten
     * String filename  : der Name des Sheets mit dem Suffix _tmp
     */
    public void writeData() throws Exception {
        System.out.println("WriteData------------------------------");
        String filename = "";
        File csv = new File("");
        // cutLines, called inside fillFiles, sets filetodb. So fillFiles must finish before addCSV
        // uses it on the next line.
        for (XSSFSheet sheet : cwList) {
            // The "_tmp" suffix keeps the raw file apart from the final one. cutLines removes it
            // again by keeping only the first nine characters.
            filename = getSheetName(sheet) + "_tmp";
            csv = createFiles(filename);
            fillFiles(sheet, csv);
            System.out.println(filetodb.getName() + " erstellt.");
            handler.addCSV(filetodb);
        }
    }

    /**
     * Der Name des Sheets wird als eine Art vorläufiger SPEICHERORT für die Daten herangezogen.
     */
    private String getSheetName(XSSFSheet sheet) {
        System.out.println(sheet.getSheetName() + " konvertiert.");
        return sheet.getSheetName();
    }

    /**
     * nun wird eine Datei benötigt, um die Rohdaten darin auszugeben
     */
    private File createFiles(String filename) {
        CreatePath pfad = new CreatePath();
        File csv = new File(pfad.createCSVPathString() + "/" + filename);
        try {
            // Opening and closing a FileWriter creates an empty file or truncates an existing one.
            // On an IOException the error is only printed, and the path is still returned.
            FileWriter writer = new FileWriter(csv);
            writer.close();
        } catch (IOException e) {
            System.out.println(" Fehler beim erstellen einer Datei. CutDataFromSheet, createEmptyFile, Z: 44");
            e.printStackTrace();
        }
        return csv;
    }

    /**
     * Im folgenden werden die Rohdaten aus den Timesheets ausgelesen und zu fertigen Dateien zusammengesetzt.
     * Um sie weiter verwerten zu können.
     * <p>
     * XSSFRow row      : Hält die Referenz zur den Zeilen
     * XSSFCell cell    : Referenz zu den Spalten
     * String match     : Nimmt den aktuellen Inhalt der auf die Spalten trifft
     * String getDay    : Nimmt das Datum des letzten Treffers auf
     * String conDate   : Nimmt später den als JJJJ-MM-TT formatierten Wert auf
     * String conTime   : Genau das selbe, nur für Zeit
     */
    private void fillFiles(XSSFSheet sheet, File csv) throws IOException, ParseException {
        FileWriter fwriter = new FileWriter(csv);
        BufferedWriter buffwriter = new BufferedWriter(fwriter);
        DataFormatter format = new DataFormatter();
        String match = "";
        String getDay = "";
        String conDate = "";
        String conTime = "";

        for (int i = 0; i <= sheet.getLastRowNum(); i++) {  //Zeile
            XSSFRow row = sheet.getRow(i);
            // A row that was never written, such as an empty row between entries, is skipped.
            if (row == null) {continue;}

            // Exactly twelve columns, 0 to 11, are written for every row. A missing cell is read
            // as blank instead of null.
            for (int j = 0; j < 12; j++) {      //Spalte


                XSSFCell cell = row.getCell(j, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);

                match = format.formatCellValue(cell);

                //falls das Zellefeld in den Spalten 3 bis 8 leer ist, schreibe NULL
                if (cell.getCellType() == CellType.BLANK) {
                    // A blank cell formats to an empty string, so columns 3 to 8 come out as
                    // "NULL;". Other blank columns come out as a bare ";".
                    if (j < 9 && j > 2) {
                        buffwriter.write("NULL");
                    }
                }

                // Matches a cell that starts with a date such as "1234.56.78 ...". conDate then
                // becomes "1234-56-78". The date is kept for all following rows until the next
                // date cell.
                if (match.matches("([0-9]{4}).([0-9]{2}).([0-9]{2}.*)")) {
                    getDay = match;
                    conDate = getDay.substring(0, 4) + "-" + getDay.subSequence(5, 7) + "-" + getDay.subSequence(8, 10);
                }

                if (match.length() > 3) {
                    if (match.substring(0, 4).equals("TIME")) {
                        // A TIME cell starts a data line. The current date is written first, then
                        // hours from column j+2 and minutes from column j+3.
                        if (getDay.length() > 3) {buffwriter.write(conDate + ";");}
                        conTime = format.formatCellValue(row.getCell(j + 3));
                        // A minute value of "0" or "5" gets a leading zero, giving "00" or "05".
                        // Other values are written unchanged.
                        if (format.formatCellValue(row.getCell(j + 3)).equals("0") || format.formatCellValue(row.getCell(j + 3)).equals("5")) {
                            conTime = 0 + format.formatCellValue(row.getCell(j + 3));
                        }
                        buffwriter.write(format.formatCellValue(row.getCell(j + 2)) + ":" + conTime + ";");
                    } else {
                        buffwriter.write(format.formatCellValue(cell).toUpperCase() + ";");
                    }
                } else {buffwriter.write(format.formatCellValue(cell).toUpperCase() + ";");}

                if (getDay.length() > 3) {
                    // After column 8, the text from position 11 of the last date cell is appended.
                    // This is the part after the date, empty when the cell holds only the date.
                    if (j == 8) {buffwriter.write(getDay.substring(Math.min(11, getDay.length())) + ";");}
                }
            }
            buffwriter.newLine();
        }
        buffwriter.close();
        fwriter.close();

        // The cleaned file is written before the raw file is deleted. cutLines reads from it.
        cutLines(csv);
        csv.delete();
    }

    /**
     * Diese Methode entfernt alle Zeilen die ;:; oder ;HOURS;MINS; beinhalten, um damit Leerzeilen zu tilgen.
     * Diese Leerzeilen wurden gerade eben beim Übertragen der Daten erstellt, weil es für ein aufgeräumtes Schreiben
     * notwendig ist. Allerdings verschmutzt es danach den Inhalt.
     * Von den übrigen Zeilen wird jeweils das erste Zeichen abgeschnitten.
     * <p>
     * Aufbau:
     * File fin         : Die resultierende verschiedenen CSVs zur späteren Nutzung
     * FileWriter fwriter   : Nötig zum Schreiben des Inhalts
     * BufferedWriter writer: Ebenfalls zum Schreiben des Inhalts
     * <p>
     * Der Scanner liest die Datei zeilenweise aus.
     */
    private void cutLines(File csv) throws IOException {
        CreatePath pfad = new CreatePath();
        // The first nine characters are kept. For "KW05_1234_tmp" this gives "KW05_1234", the
        // sheet name that loadAll set.
        File fin = new File(pfad.createCSVPathString() + "/" + csv.getName().substring(0, 9));
        FileWriter fwriter = new FileWriter(fin);
        BufferedWriter writer = new BufferedWriter(fwriter);

        Scanner scanner = new Scanner(csv);

        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Lines with empty hours and minutes (";:;") and the header line (";HOURS;MINS;") are
            // dropped.
            if (!(line.matches(".*;:;.*")) && !(line.matches(".*;HOURS;MINS;.*"))) {
                writer.write(line.substring(1, line.length()));
                writer.newLine();
            }
        }
        scanner.close();
        writer.close();
        // writeData reads this field after fillFiles returns.
        filetodb = fin;
    }
}
