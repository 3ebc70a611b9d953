/*
 * Drives the database-creation screen from start to finish under Robolectric and checks its row
 * parser directly. importSample walks from the main screen into CreateRealmDBActivity, clicks
 * Process and polls until rows appear. tables() then reads each Realm table into sorted text rows,
 * so whole tables compare with plain list or map equality. @Before starts the Dispenser, and
 * @After destroys whatever main screen importSample built before stopping the Dispenser. The
 * parser tests call assignAttribute with a title row before processString, because the test names
 * and the TITLES note make the column mapping depend on that row.
 */
package com.solretix.idexservice;

import static com.solretix.idexservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solretix.idexservice.model.Base;
import com.solretix.idexservice.model.Collection;
import com.solretix.idexservice.model.Colorant;
import com.solretix.idexservice.model.ColorantSupport;
import com.solretix.idexservice.model.Formula;
import com.solretix.idexservice.model.Product;
import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.Shade;
import com.solretix.idexservice.model.Units;
import com.solretix.idexservice.model.VersionIDD;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The SDF to Realm import screen, opened from the main screen, and the SDF parsing it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmImportTest {
    /**
     * Realm file name shared by db(), the local path in the upload test and the name the uploaded
     * copy is expected under.
     */
    private static final String DB = "SDF for COMBO_old_new.realm";
    /** The sample's formula title row. The parsing tests map only these titles, so the static column flags end as the import sets them. */
    private static final String TITLES = "Collection,Product Code,Colour Name,Based on Cansize,Based on Unit,Base,Colourant 1,"
            + "Quantity 1,Colourant 2,Quantity 2,Colourant 3,Quantity 3,Formula_Date,RGB,COLOR_CODE,COMMENTS";
    /**
     * Read as text by the edited-file test, which patches substrings of it; String.replace leaves
     * the text unchanged when a target is absent, so each target must occur in this asset for that
     * test to mean anything.
     */
    private static final Path SAMPLE = Paths.get("src/main/assets/SDF for COMBO.SDF");

    /** The import screen on the file text given here instead of the asset. */
    public static class EditedSdf extends CreateRealmDBActivity {
        /**
         * Static so the test can set it before the activity is built; every EditedSdf instance
         * reads the same value and nothing here resets it.
         */
        static String text;

        /**
         * Ignores the requested name, so any file the screen asks for yields the same text.
         */
        @Override
        public String loadData(String name) {
            return text;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by importSample so stop() can tear the main screen down; it stays null in tests
     * that build only the parser.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startDispenser() throws Exception {
        Dispenser.start();
    }

    @After
    public void stop() {
        if (main != null) {
            // The lifecycle is run down in reverse of setup, and this happens before the Dispenser
            // is stopped.
            main.pause().stop().destroy();
        }
        Dispenser.stop();
    }

    private RealmConfiguration db() {
        // Realm.init must run before a configuration is built; calling it on every use lets db()
        // be called from any test or polling lambda.
        Realm.init(app);
        // With only a name set, Realm places the file in the app's files directory, the same
        // directory the upload test resolves DB against.
        return new RealmConfiguration.Builder().name(DB).build();
    }

    private static String row(Object... values) {
        // Each value goes through String.valueOf and the values are joined with '|', so null
        // prints as "null" and an empty string leaves adjacent bars, e.g. row("GRN", 40.0, "")
        // gives "GRN|40.0|".
        return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining("|"));
    }

    private static <T extends RealmObject> List<String> rows(Realm realm, Class<T> type, Function<T, String> describe) {
        // Sorting the described rows makes the comparison independent of the order Realm returns
        // objects in.
        return realm.where(type).findAll().stream().map(describe).sorted().collect(Collectors.toList());
    }

    private static String formula(Formula f) {
        // Fields follow the column order of TITLES, so expected strings read like the sample's
        // formula rows.
        return row(f.getCollection(), f.getProductCode(), f.getShadeName(), f.getBasedOnCanSize(), f.getBasedOnUnit(), f.getBase(),
                f.getColorant1(), f.getQuantity1(), f.getColorant2(), f.getQuantity2(), f.getColorant3(), f.getQuantity3(),
                f.getFormulaDate(), f.getRGB(), f.getShadeCode(), f.getComments());
    }

    /** Every table of the database, each row as text, sorted. */
    private Map<String, List<String>> tables() {
        // A TreeMap keeps table names sorted, so two snapshots compare equal whenever every table
        // matches.
        Map<String, List<String>> tables = new TreeMap<>();
        // Try-with-resources closes this instance; compactRealm later succeeds only when no
        // instance is left open.
        try (Realm realm = Realm.getInstance(db())) {
            tables.put("units", rows(realm, Units.class, u -> row(u.getId(), u.getDispenseUnit(), u.getRatio(), u.getReferenceUnit())));
            tables.put("bases", rows(realm, Base.class, Base::getBaseColorName));
            tables.put("collections", rows(realm, Collection.class, Collection::getCollectionName));
            tables.put("colourants", rows(realm, Colorant.class, c -> row(c.getBaseColourantCode(), c.getColorantCode(),
                    c.getDensity(), c.getRGB(), c.getColorMPL(), c.getSurcharge(), c.getKind())));
            tables.put("cans", rows(realm, ColorantSupport.class, c -> row(c.getBaseCode(), c.getProductCode(), c.getCan(),
                    c.getDPL(), c.getSurcharge(), c.getFill())));
            tables.put("formulas", rows(realm, Formula.class, RealmImportTest::formula));
            tables.put("products", rows(realm, Product.class, p -> row(p.getProductCode(), p.getProductName(), p.isAvailable())));
            tables.put("shades", rows(realm, Shade.class, s -> row(s.getShadeName(), s.getShadeCode())));
        }
        return tables;
    }

    /** Main screen → Create DB → Process, until the shades (the last table) are stored. */
    private CreateRealmDBActivity importSample() {
        // Three rows per chunk by default; the uploads and most imports use this.
        return importSample(3);
    }

    private CreateRealmDBActivity importSample(int chunkDivide) {
        // The admin user is stored before the main screen is set up, so it is in place when that
        // screen starts.
        TestSupport.storeUser(app, Role.ADMIN);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("version", VersionIDD.WIDD)).setup();
        main.get().findViewById(R.id.lin_create_db).performClick();
        // Under Robolectric the click only records the intent, so the test builds the next screen
        // itself from that intent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CreateRealmDBActivity.class.getName(), next.getComponent().getClassName());
        CreateRealmDBActivity create = Robolectric.buildActivity(CreateRealmDBActivity.class, next).setup().get();
        // Three rows per chunk unless told: the four formula rows go through the tail and a chunk thread, as a file of over 2000 rows does.
        create.chunkDivide = chunkDivide;
        create.findViewById(R.id.processButton).performClick();
        // The import finishes in the background, so completion is polled for up to 30 seconds with
        // a fresh Realm read each time.
        waitFor("the shades", 30, () -> !tables().get("shades").isEmpty());
        return create;
    }

    @Test
    public void processImportsEveryTableOfTheSampleAndKeepsIt() {
        importSample();
        Map<String, List<String>> stored = tables();
        // Unit rows are id, dispense unit, ratio and reference unit; for example, OZ carries ratio
        // 0.0295735 to Liter.
        assertEquals(List.of("1|ML|0.001|Liter", "2|OZ|0.0295735|Liter"), stored.get("units"));
        assertEquals(List.of("BASE A", "BASE B"), stored.get("bases"));
        assertEquals(List.of("Exterior", "Interior"), stored.get("collections"));
        assertEquals(List.of("BLU|BLU|1.21|255|0.05|2|Universal", "RED|RED|1.3|16711680|0.07|3|Universal",
                "YEL|YEL|1.25|16776960|0.0|0|Universal"), stored.get("colourants"));
        assertEquals(List.of("BASE A|P100|1L|12.5|0.5|1000", "BASE B|P200|4L|0.0|0.0|3800"), stored.get("cans"));
        assertEquals(List.of(
                "Exterior|P200|Leaf Green|4.0|L|BASE A|GRN|40.0||0.0||0.0||65280|LG01|none",
                "Exterior|P200|Sunset Red|4.0|L|BASE B|RED|80.0|YEL|21.0||0.0|30/01/21|16711680|SR03|exterior",
                "Interior|P100|Ocean Blue, Deep|1.0|L|BASE A|BLU|12.5|WHT|3.0||0.0|14/05/23|1234567|OB01|deep, rich",
                "Interior|P100|Sunset Red|1.0|L|BASE B|RED|20.0|YEL|5.25|BLK|0.5|02/11/22|16711680|SR02|standard"),
                stored.get("formulas"));
        assertEquals(List.of("P100|Interior Matt|true", "P200|Exterior Gloss|true", "P300|Primer, White|false"), stored.get("products"));
        // One shade per name; which Sunset Red row gives the code is Realm's choice.
        List<String> shades = stored.get("shades");
        assertTrue(shades.toString(), shades.equals(List.of("Leaf Green|LG01", "Ocean Blue, Deep|OB01", "Sunset Red|SR02"))
                || shades.equals(List.of("Leaf Green|LG01", "Ocean Blue, Deep|OB01", "Sunset Red|SR03")));

        // compactRealm succeeds only once no instance is open, so the next open reads the file again.
        waitFor("the import to close the database", 10, () -> Realm.compactRealm(db()));
        // Re-reading after compaction must give the same snapshot, showing the data was written to
        // the file and not held only in an open instance.
        assertEquals(stored, tables());
    }

    @Test
    public void uploadSendsTheDatabaseFileWhole() throws Exception {
        CreateRealmDBActivity create = importSample();
        // The uploaded copy is expected under the directory named by the files.host.dir system
        // property, in bucket.example/backend/files, under the database's own name.
        Path uploaded = Paths.get(System.getProperty("files.host.dir"), "bucket.example", "backend", "files", DB);
        // Deleted first so a copy left by an earlier run cannot satisfy the wait.
        Files.deleteIfExists(uploaded);
        Path local = app.getFilesDir().toPath().resolve(DB);

        create.findViewById(R.id.button).performClick();
        // Polls until the hosted copy matches the local database byte for byte, i.e. the file
        // arrived whole.
        waitFor("the upload", 30, () -> sameBytes(uploaded, local));
    }

    private static boolean sameBytes(Path a, Path b) {
        try {
            // Existence is checked before reading; any IOException counts as not equal, so the
            // poll simply tries again.
            return Files.exists(a) && Arrays.equals(Files.readAllBytes(a), Files.readAllBytes(b));
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void titleRowMapsColumnsByNameInAnyOrderAndCaseAndQuotedCommasStayInOneField() {
        // Built but not set up: only the parsing methods are called, with no layout or clicks.
        CreateRealmDBActivity parser = Robolectric.buildActivity(CreateRealmDBActivity.class).get();
        // Titles are reordered, in mixed case, and the row ends in \r; the expected result shows
        // each cell still landing in its titled field and COLLECTION unaffected by the trailing
        // carriage return.
        parser.assignAttribute("comments,FORMULA_DATE,colour name,Product Code,rgb,BASE,quantity 1,Colourant 1,based on unit,"
                + "Based On Cansize,Colourant 2,QUANTITY 2,colourant 3,Quantity 3,color_code,COLLECTION\r");

        // Traced: 2019-12-31 becomes 31/12/19, the empty RGB cell becomes 0, and the quoted "C,1"
        // stays one COLOR_CODE cell despite its comma.
        Formula f = parser.processString("\"matt, washable\",2019-12-31,\"Sky, Pale\",\"P1\",,B1,,RED,ml,,,,,,\"C,1\",Kitchen");
        // Empty numeric cells are 0; quotes are dropped from product, shade name, shade code and comments.
        assertEquals("Kitchen|P1|Sky, Pale|0.0|ml|B1|RED|0.0||0.0||0.0|31/12/19|0|C,1|matt, washable", formula(f));
    }

    @Test
    public void unparseableCellsAreLeftUnsetButAnUnparseableQuantityThrows() {
        CreateRealmDBActivity parser = Robolectric.buildActivity(CreateRealmDBActivity.class).get();
        parser.assignAttribute(TITLES);

        // "big" in Based on Cansize gives 0.0, "#ff0000" in RGB gives 0, and 14/03/2020 leaves the
        // date empty, while 2020-03-14 in the next row becomes 14/03/20.
        Formula f = parser.processString("Interior,P100,Red,big,L,BASE A,RED,1,,,,,14/03/2020,#ff0000,R1,x");
        assertEquals("Interior|P100|Red|0.0|L|BASE A|RED|1.0||0.0||0.0||0|R1|x", formula(f));
        // Empty last cells are kept as empty columns.
        assertEquals("Interior|P100|Red|1.0|L|BASE A|RED|1.0||0.0||0.0|14/03/20|255||",
                formula(parser.processString("Interior,P100,Red,1,L,BASE A,RED,1,,,,,2020-03-14,255,,")));
        // Only a quantity cell throws; "lots" in Quantity 1 raises NumberFormatException, unlike
        // the other numeric cells above.
        assertThrows(NumberFormatException.class,
                () -> parser.processString("Interior,P100,Red,1,L,BASE A,RED,lots,,,,,2020-03-14,255,R1,x"));
    }

    @Test
    public void importAgainAndAnEditedFileKeepEveryGoodRowOnce() throws Exception {
        // Chunks of 2000 rows: the four formula rows all go through the tail.
        CreateRealmDBActivity create = importSample(2000);
        Map<String, List<String>> first = tables();
        // The sample's three products, the baseline for the repeated imports below.
        assertEquals(3, first.get("products").size());

        // Process again on the same screen, the database removed first: products and shades come again.
        waitFor("the import to close the database", 10, () -> Realm.compactRealm(db()));
        // With the file gone, the second Process starts from an empty database, and equal product
        // rows show products are not doubled.
        Files.delete(Paths.get(db().getPath()));
        create.findViewById(R.id.processButton).performClick();
        waitFor("the shades again", 20, () -> !tables().get("shades").isEmpty());
        assertEquals(first.get("products"), tables().get("products"));

        // A new screen on the stored database adds the formulas again, but no product, shade or unit.
        waitFor("the import to close the database", 10, () -> Realm.compactRealm(db()));
        // Built without the main screen's intent, the screen still imports into the existing file.
        Robolectric.buildActivity(CreateRealmDBActivity.class).setup().get().findViewById(R.id.processButton).performClick();
        // Eight is the sample's four formulas stored twice; compacting inside the condition also
        // waits for the import to close the database.
        waitFor("the third import", 20, () -> tables().get("formulas").size() == 8 && Realm.compactRealm(db()));
        Map<String, List<String>> again = tables();
        for (String table : List.of("units", "products", "shades")) {
            assertEquals(first.get(table), again.get(table));
        }

        // A file with empty last cells and a formula row whose quantity is no number loses that row only.
        Files.delete(Paths.get(db().getPath()));
        // The edits: Quantity 2 of the P100 Sunset Red row becomes "lots", Leaf Green loses its
        // shade code and comments, the BASE B can loses its last value, the YEL colourant loses
        // its kind, and a product row holding only P400 is added before the "##4 - END" line.
        EditedSdf.text = new String(Files.readAllBytes(SAMPLE))
                .replace("YEL,5.25", "YEL,lots").replace("65280,LG01,none", "65280,,")
                .replace("4L,,,3800", "4L,,,").replace("16776960,,,Universal", "16776960,,,")
                .replace("##4 - END", "P400,\n##4 - END");
        EditedSdf edited = Robolectric.buildActivity(EditedSdf.class).setup().get();
        // Three rows per chunk so the edited formula rows also pass through chunk threads.
        edited.chunkDivide = 3;
        edited.findViewById(R.id.processButton).performClick();
        waitFor("the shades", 20, () -> !tables().get("shades").isEmpty());
        Map<String, List<String>> stored = tables();
        // The can whose last cell is empty is stored with 0 there.
        assertEquals(List.of("BASE A|P100|1L|12.5|0.5|1000", "BASE B|P200|4L|0.0|0.0|0"), stored.get("cans"));
        // Index 2 is YEL after sorting; its kind is now empty.
        assertEquals("YEL|YEL|1.25|16776960|0.0|0|", stored.get("colourants").get(2));
        assertEquals(List.of(
                "Exterior|P200|Leaf Green|4.0|L|BASE A|GRN|40.0||0.0||0.0||65280||",
                "Exterior|P200|Sunset Red|4.0|L|BASE B|RED|80.0|YEL|21.0||0.0|30/01/21|16711680|SR03|exterior",
                "Interior|P100|Ocean Blue, Deep|1.0|L|BASE A|BLU|12.5|WHT|3.0||0.0|14/05/23|1234567|OB01|deep, rich"),
                stored.get("formulas"));
        // P400 is stored with an empty name and marked unavailable.
        assertEquals(List.of("P100|Interior Matt|true", "P200|Exterior Gloss|true", "P300|Primer, White|false", "P400||false"),
                stored.get("products"));
    }
}
