package data.toCSV;

import application.refactor.CreatePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FilesToWBList {

//-----------------------------------------------------Workbooks auslesen und in eine Liste laden--------------------------------------------------------

    /**
     * Diese Methode öffnet die Timesheets
     * Sie erwartet alle TimeSheets (.xlsx) in dem festgelegten Ordner
     * und es muss für jeden ein extra sheet angelegt sein da dies bearbeitet wird
     * wegen dem substring Befehl muss der Name min. 19 stellen haben;
     * die Stellen 10 bis 19 enthalten JJJJ_KW
     * rebuildName formt dies zu KW_JJJJ um, das als Name des zweiten Sheets gesetzt wird
     */
    public static List<XSSFWorkbook> loadAll() throws IOException {
        System.out.println("Files to Workbooklist");
        CreatePath pfad = new CreatePath();
        // The CSV folder must exist before CutDataFromSheetList writes into it. createDirectories
        // does nothing if the folder is already there.
        Files.createDirectories(pfad.returnCSVPath());

        String id = "";
        int zaehler = 0;
        // The input folder must exist. listFiles returns null otherwise.
        File[] files = new File(pfad.createPathString()).listFiles();
        List<XSSFWorkbook> wblist = new ArrayList<>();

        for(File file: files) {
            if(file.isFile() && file.getName().endsWith(".xlsx")) {
                // Characters 10 to 18 of the file name are taken. Names shorter than 19 characters
                // throw.
                id = file.getName().substring(10, 19);
                id = rebuildName(id);
                FileInputStream input = new FileInputStream(file.getPath());
                wblist.add(new XSSFWorkbook(input));
                // zaehler is the index of the workbook just added. Sheet index 1 means every
                // workbook needs at least two sheets.
                wblist.get(zaehler).setSheetName(1, id);
                zaehler++;
            }
        }
        return wblist;
    }


    //----------------------------------------Helfer zum Modifizieren des FileNames fürs Sheet---------------------------------------------------------
    /**
     * Baut aus JJJJ_KW den Sheetnamen KW_JJJJ in Großbuchstaben.
     */
    private static String rebuildName(String id) {
        String jahr = "";
        String kw = "";
        String transid = "";
        // For "1234_KW05": jahr is "1234", kw is "KW05", and the result is "KW05_1234".
        jahr = id.substring(0, 4);
        kw = id.substring(5, id.length());
        transid = kw + "_" + jahr;
        return transid.toUpperCase();
    }
}
