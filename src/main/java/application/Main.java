package application;

import admin.console.ClearDBFolder;

import data.toCSV.CutDataFromSheetList;
import data.toCSV.FilesToWBList;

import datenbank.handler.dbhandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Startet das Programm von der Konsole
 * ohne Argument oder mit import: liest die Timesheets ein und überträgt sie in die Datenbank
 * clearTable NAME                : löscht die Tabelle NAME und ihren Eintrag in INDEX
 * clearDB                        : löscht den Ordner der Datenbank
 */
public class Main {

    public static void main(String[] args) throws Exception {
        String befehl = args.length == 0 ? "import" : args[0];

        if (befehl.equals("import")) {
            // Das zweite Sheet jedes Workbooks trägt nach loadAll den Namen KWnn_JJJJ.
            List<XSSFSheet> sheets = new ArrayList<>();
            for (XSSFWorkbook wb : FilesToWBList.loadAll()) {
                sheets.add(wb.getSheetAt(1));
            }
            new CutDataFromSheetList(sheets);
        } else if (befehl.equals("clearTable") && args.length > 1) {
            dbhandler handler = new dbhandler();
            handler.clearTable(args[1], handler.getCon());
        } else if (befehl.equals("clearDB")) {
            ClearDBFolder.clearDBFolder();
        } else {
            System.out.println("Usage: [import] | clearTable NAME | clearDB");
        }
    }
}
