/*
 * Imports a comma-separated colour data asset into a local Realm database, and can upload the
 * resulting file with an HTTP PUT. onCreate builds the Realm configuration, loads the asset as
 * lines and wires two buttons: one runs the import, the other the upload. The import reads tables
 * bounded by numbered "##" header lines and their END TABLE lines: units, bases, collections,
 * colourants and prefilled cans, then formulas. Formulas are split into 2000-row chunks that are
 * inserted on parallel threads. A shared counter kept under a lock detects when the last formula
 * chunk has committed, and only then are products and shades derived, because both read stored
 * formulas. Formula column positions come from the table's title row and are kept in static fields
 * that processString reads.
 */
package com.solretix.idexservice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.solretix.idexservice.model.Base;
import com.solretix.idexservice.model.Collection;
import com.solretix.idexservice.model.Colorant;
import com.solretix.idexservice.model.ColorantSupport;
import com.solretix.idexservice.model.Formula;
import com.solretix.idexservice.model.Product;
import com.solretix.idexservice.model.Shade;
import com.solretix.idexservice.model.Units;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class CreateRealmDBActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * A one-element final array lets the row counter be incremented from lambdas and anonymous
     * classes. All chunk threads share it and add to it under its lock.
     */
    final int[] total = {0};
    /**
     * Rows per formula chunk, and so per transaction in insertChunks.
     */
    int chunkDivide = 2000;

    /**
     * Set by setFormula to the END TABLE index minus the column-title index, which is one more
     * than the number of formula rows. The chunk bounds and the completion check both derive from
     * it.
     */
    private int totalLine;
    private int totalColumnCount = 0;
    private boolean isSurCharge = false;
    /**
     * Column indexes in the formula table, found by assignAttribute from the title row. -1 means
     * the title was never matched, and processString then leaves that field unset. Being static,
     * an index found in one import stays until a later title row overwrites it.
     */
    private static int collectionFlag = -1;
    private static int productCodeFlag = -1;
    private static int shadeNameFlag = -1;
    private static int basedonCansizeFlag = -1;
    private static int basedOnUnitFlag = -1;
    private static int baseFlag = -1;
    private static int colourant1Flag = -1;
    private static int quantity1Flag = -1;
    private static int colourant2Flag = -1;
    private static int quantity2Flag = -1;
    private static int colourant3Flag = -1;
    private static int quantity3Flag = -1;
    private static int colourant4Flag = -1;
    private static int quantity4Flag = -1;
    private static int colourant5Flag = -1;
    private static int quantity5Flag = -1;
    private static int colourant6Flag = -1;
    private static int quantity6Flag = -1;
    private static int colourant7Flag = -1;
    private static int quantity7Flag = -1;
    private static int colourant8Flag = -1;
    private static int quantity8Flag = -1;
    private static int colourant9Flag = -1;
    private static int quantity9Flag = -1;
    private static int colourant10Flag = -1;
    private static int quantity10Flag = -1;
    private static int formulaDateFlag = -1;
    private static int RGBFlag = -1;
    private static int shadeCodeFlag = -1;
    private static int commentsFlag = -1;
    /**
     * Set in onCreate and read by every worker thread. A Realm instance belongs to the thread that
     * opened it, so each thread opens its own from this configuration inside try-with-resources,
     * which closes it when the block ends.
     */
    private static RealmConfiguration config;
    private List<Formula> formulaList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_realm_db);
        Realm.init(getApplicationContext());
        // deleteRealmIfMigrationNeeded discards the stored data rather than migrating when the
        // model schema changes. The name fixes the file path that uploadWithTransferUtility later
        // reads from this configuration.
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().compactOnLaunch().name("SDF for COMBO_old_new.realm").build();
        Realm.compactRealm(config);
        CreateRealmDBActivity.config = config;
        Button sdfToRealmBtn = findViewById(R.id.button);
        Button readSdfBtn = findViewById(R.id.processButton);
        String filename = "SDF for COMBO.SDF";


        try {
            formulaList = new ArrayList<>();
            String data = loadData(filename);
            // The text is split on the platform line separator, a line feed on Android, so a line
            // from a file with CRLF endings keeps its trailing carriage return. That is why every
            // parser strips "\r" and why fetchIndexValueWithR also tries each header with "\r"
            // appended.
            final String[] split = data.split(System.lineSeparator());
            Log.i(TAG, "size:::" + data.length() + ":split:" + split.length);
            // The split lines are captured once here, so each press of the Process button reparses
            // the same asset text. All parsing and storage run on background threads.
            readSdfBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processSDF(split);
                }
            });
            // The upload sends the Realm file as it is on disk at the moment of the press; nothing
            // here waits for the import threads to finish.
            sdfToRealmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        uploadWithTransferUtility();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processSDF(final String[] split) {
        // The tables run in sequence on one background thread, each in its own try, so an
        // exception in one table still lets the later ones run. setFormula returns as soon as it
        // has started its own thread, so formulas, products and shades are stored after this
        // runnable ends.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    setUnits(split);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setBase(split);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setCollection(split);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setColorant(split);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setColorantSupport(split);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setFormula(split);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    private void setShade(final String[] split) {
        try (Realm realmObject = Realm.getInstance(config)) {
            // distinct on shadeName returns one Formula per shade name. A name shared by many
            // formulas therefore yields a single Shade, whose code comes from the one formula
            // Realm kept for that name.
            RealmResults<Formula> allData = realmObject.where(Formula.class).distinct("shadeName").findAll();
            final List<Shade> shades = new ArrayList<>();
            allData.forEach(formula -> {
                Shade shade = new Shade();
                shade.setShadeName(formula.getShadeName().replace("\"", ""));
                shade.setShadeCode(formula.getShadeCode());
                // A shade already stored by an earlier import is not added again.
                if (realmObject.where(Shade.class).equalTo("shadeName", shade.getShadeName()).findFirst() == null) {
                    shades.add(shade);
                }
            });
            try {
                // All new shades go in one transaction. The commit sits in finally, so the
                // transaction is closed even when insertOrUpdate throws.
                realmObject.beginTransaction();
                try {
                    realmObject.insertOrUpdate(shades);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                realmObject.commitTransaction();
            }
        }
    }

    private void setUnits(final String[] split) {
        String dispenseUnit = null;
        double ratio = 0.0;
        // Scans lines until a ratio is found. Each "name:," line (in any case) replaces
        // dispenseUnit with its second field. The first "ratio:," line that has a second field
        // sets ratio and ends the scan, so later name lines are ignored. With no ratio line, ratio
        // stays 0.0.
        for (String data : split) {
            data = data.replace("\r", "");
            String[] strings;
            if (data.toLowerCase().contains("name:,")
                    && (strings = data.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)")).length > 1) {
                dispenseUnit = strings[1];
            } else if (data.toLowerCase().contains("ratio:,")) {
                strings = data.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                if (strings.length > 1) {
                    ratio = Double.parseDouble(strings[1]);
                    break;
                }
            }
        }
        try (Realm realmObject = Realm.getInstance(config)) {


            final List<Units> unitsList = new ArrayList<>();
            // The ML unit is always written under id 1, with ratio 0.001 against Liter. The unit
            // named in the file is added under id 2 only when it is not ML in any letter case, so
            // a file that names ML stores one unit.
            Units mlUnit = new Units();
            mlUnit.setId(1L);
            mlUnit.setDispenseUnit("ML");
            mlUnit.setRatio(0.001);
            mlUnit.setReferenceUnit("Liter");
            unitsList.add(mlUnit);
            if (dispenseUnit != null) {
                dispenseUnit = dispenseUnit.replace("\r", "");
            }
            if (dispenseUnit != null && !dispenseUnit.toLowerCase().equalsIgnoreCase("ml")) {
                Units fileUnit = new Units();
                fileUnit.setId(2L);
                fileUnit.setDispenseUnit(dispenseUnit);
                fileUnit.setRatio(ratio);
                fileUnit.setReferenceUnit("Liter");
                unitsList.add(fileUnit);
            }
            // Each unit gets its own transaction. createObject makes the row with that primary
            // key unless an earlier import stored it, and copyToRealmOrUpdate then fills it from
            // the unmanaged copy.
            unitsList.forEach(unit -> realmObject.executeTransaction(realm -> {
                if (realm.where(Units.class).equalTo("id", unit.getId()).findFirst() == null) {
                    realm.createObject(Units.class, unit.getId());
                }
                realm.copyToRealmOrUpdate(unit);
            }));
            Log.i(TAG, "Done Unit");
        }
    }

    // Finds the line index of a section header, with or without a trailing carriage return.
    private int fetchIndexValueWithR(String[] split, String compareString) {
        int index = Arrays.asList(split).indexOf(compareString);
        if (index == -1) {
            index = Arrays.asList(split).indexOf(compareString + "\r");
        }
        return index;
    }

    private void setProduct(final String[] split) {
        // Each table is found by its header text, tried with both spellings of "Table", and by its
        // END TABLE line. Data rows start two lines after the header, past the column-title row,
        // and stop before the END line. With the header at 40 and END at 50, rows 42 to 49 are
        // read. With no END line the range is empty.
        int startLine = fetchIndexValueWithR(split, "##4 - Product Table");
        if (startLine == -1) {
            startLine = fetchIndexValueWithR(split, "##4 - Product table");
        }
        Log.i(TAG, "Product Table ::startLine lineno:::" + startLine);
        int endLine = fetchIndexValueWithR(split, "##4 - END TABLE");
        Log.i(TAG, "endLine lineno:::" + endLine);
        List<Product> products = new ArrayList<>();
        IntStream.range(startLine + 2, endLine).forEach(index -> {
            String line = split[index].replaceAll("\r", "");
            String[] array = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
            Product product = new Product();
            // The limit -1 keeps empty trailing fields. Code and name lose their double quotes, so
            // the code matches the unquoted productCode that processString stores on each Formula,
            // which the availability lookup below relies on.
            product.setProductCode(array[0].replace("\"", ""));
            product.setProductName(array[1].replace("\"", ""));
            products.add(product);
        });
        // Products are sorted by name and inserted one transaction each; one already stored under
        // its code by an earlier import is updated instead. A product is marked available when at
        // least one stored Formula has its product code, so this must run after the formulas are
        // stored.
        List<Product> sortedProducts = products.stream().sorted(Comparator.comparing(Product::getProductName)).collect(Collectors.toList());
        for (Product product : sortedProducts) {
            try (Realm bgRealm = Realm.getInstance(config)) {
                bgRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Formula bgFormula = realm.where(Formula.class).equalTo("productCode", product.getProductCode()).findFirst();
                        product.setAvailable(bgFormula != null);
                        Product realmObject = realm.where(Product.class).equalTo("productCode", product.getProductCode()).findFirst();
                        if (realmObject == null) {
                            realmObject = realm.createObject(Product.class);
                        }
                        realmObject.setAllData(product);
                    }
                });
            }
        }
    }

    private void setColorantSupport(final String[] split) {
        int startLine = fetchIndexValueWithR(split, "##2 - Prefilled Can Table");
        if (startLine == -1) {
            startLine = fetchIndexValueWithR(split, "##2 - Prefilled Can table");
        }
        Log.i(TAG, "startLine lineno:::" + startLine);
        int endLine = fetchIndexValueWithR(split, "##2 - END TABLE");
        Log.i(TAG, "endLine lineno:::" + endLine);
        List<ColorantSupport> colorantSupportList = new ArrayList<>();
        IntStream.range(startLine + 2, endLine).forEach(index -> {
            String line = split[index].replaceAll("\r", "");
            String[] array = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
            ColorantSupport colorantSupport = new ColorantSupport();
            colorantSupport.setBaseCode(array[0]);
            colorantSupport.setProductCode(array[1]);
            colorantSupport.setCan(array[2]);
            // An empty cell stores 0. A non-numeric cell throws NumberFormatException out of the
            // lambda before the transaction opens, so none of this table's rows are stored;
            // processSDF prints the error and moves on to the next table.
            colorantSupport.setDPL(!array[3].isEmpty() ? Double.parseDouble(array[3]) : 0);
            colorantSupport.setSurcharge(!array[4].isEmpty() ? Double.parseDouble(array[4]) : 0);
            colorantSupport.setFill(!array[5].isEmpty() ? Long.parseLong(array[5]) : 0);
            colorantSupportList.add(colorantSupport);
            Log.i(TAG, line);
        });
        // The whole table goes in one transaction. The commit in finally closes it even when
        // insertOrUpdate throws.
        try (Realm realmObject = Realm.getInstance(config);) {
            try {
                realmObject.beginTransaction();
                try {
                    realmObject.insertOrUpdate(colorantSupportList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                realmObject.commitTransaction();
            }
        }
    }

    private void setColorant(final String[] split) {
        int startLine = fetchIndexValueWithR(split, "##5 - Colourant table");
        if (startLine == -1) {
            startLine = fetchIndexValueWithR(split, "##5 - Colourant Table");
        }
        Log.i(TAG, "startLine lineno:::" + startLine);
        int endLine = fetchIndexValueWithR(split, "##5 - END TABLE");
        Log.i(TAG, "endLine lineno:::" + endLine);
        List<Colorant> colorantList = new ArrayList<>();
        IntStream.range(startLine + 2, endLine).forEach(index -> {
            String line = split[index].replaceAll("\r", "");
            String[] array = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
            Colorant colorant = new Colorant();
            colorant.setBaseColourantCode(array[0]);
            colorant.setColorantCode(array[1]);
            // Density, RGB, colour MPL and surcharge follow the same rule as the prefilled cans:
            // an empty cell gives 0, and a bad number aborts the whole table before anything is
            // stored. RGB and surcharge are parsed as long, the other two as double.
            colorant.setDensity(!array[2].isEmpty() ? Double.parseDouble(array[2]) : 0);
            colorant.setRGB(!array[3].isEmpty() ? Long.parseLong(array[3]) : 0);
            colorant.setColorMPL(!array[4].isEmpty() ? Double.parseDouble(array[4]) : 0);
            colorant.setSurcharge(!array[5].isEmpty() ? Long.parseLong(array[5]) : 0);
            colorant.setKind(array[6]);
            colorantList.add(colorant);
            Log.i(TAG, line);
        });
        try (Realm realmObject = Realm.getInstance(config);) {
            try {
                realmObject.beginTransaction();
                try {
                    realmObject.insertOrUpdate(colorantList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                realmObject.commitTransaction();
            }

        }
    }

    private void setCollection(final String[] split) {
        int startLine = fetchIndexValueWithR(split, "##6 - Collections");
        Log.i(TAG, "startLine lineno:::" + startLine);
        int endLine = fetchIndexValueWithR(split, "##6 - END TABLE");
        Log.i(TAG, "endLine lineno:::" + endLine);
        List<Collection> collections = new ArrayList<>();
        IntStream.range(startLine + 2, endLine).forEach(index -> {
            String line = split[index].replaceAll("\r", "");
            // Without the -1 limit, trailing empty fields are dropped. Only the first field is
            // used, and split always returns at least one element, so array[0] exists for every
            // row.
            String[] array = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
            Collection collection = new Collection();
            collection.setCollectionName(array[0]);
            collections.add(collection);
            Log.i(TAG, line);
        });
        List<Collection> sortedList = collections.stream().sorted(Comparator.comparing(Collection::getCollectionName)).collect(Collectors.toList());
        try (Realm realmObject = Realm.getInstance(config);) {
            try {
                realmObject.beginTransaction();
                try {
                    realmObject.insertOrUpdate(sortedList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                realmObject.commitTransaction();
            }

        }
    }

    private void setBase(final String[] split) {
        int startLine = fetchIndexValueWithR(split, "##3 - Prefilled Component table");
        if (startLine == -1) {
            startLine = fetchIndexValueWithR(split, "##3 - Prefilled Component Table");
        }
        Log.i(TAG, "startLine lineno:::" + startLine);
        int endLine = fetchIndexValueWithR(split, "##3 - END TABLE");
        Log.i(TAG, "endLine lineno:::" + endLine);
        List<Base> baseList = new ArrayList<>();
        // Each row is handled on its own: a fresh Realm instance, a lookup by baseColorName, and a
        // transaction only when no match exists. Because each insert commits before the next row
        // is checked, a name repeated in the table, or already stored by an earlier import, is
        // written once.
        IntStream.range(startLine + 2, endLine).forEach(index -> {
            String line = split[index].replaceAll("\r", "");
            String[] array = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
            final Base base = new Base();
            base.setBaseColorName(array[0]);
            try (Realm bgRealm = Realm.getInstance(config)) {
                Base bgBase = bgRealm.where(Base.class).equalTo("baseColorName", base.getBaseColorName()).findFirst();
                if (bgBase == null) {
                    bgRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Base realmObject = realm.createObject(Base.class);
                            realmObject.setAllData(base);
                        }
                    });
                }
            }
            Log.i(TAG, line);
        });


    }

    /**
     * Returns as soon as the insert thread has started. The formulas, and after them products and
     * shades, are stored by that thread and by the chunk threads it starts.
     */
    private void setFormula(final String[] split) {
        int startLine = fetchIndexValueWithR(split, "##1 - Formula Table");
        if (startLine == -1) {
            startLine = fetchIndexValueWithR(split, "##1 - Formula table");
        }
        // The title row right after the header fixes the column indexes that processString reads
        // for every formula row, so it must be parsed before any row is.
        assignAttribute(split[startLine + 1]);
        Log.i(TAG, "startLine lineno:::" + startLine);
        assignAttribute(split[startLine + 1]);
        int endLine = fetchIndexValueWithR(split, "##1 - END TABLE");
        Log.i(TAG, "endLine lineno:::" + endLine);
        int finalStartLine = startLine;
        startLine = startLine + 1;
        // startLine now points at the column-title row, so totalLine is one more than the number
        // of data rows. The completion check in importProductsAndShades compares against
        // totalLine - 1 for that reason, and counts from 0 on every Process press.
        totalLine = endLine - startLine;
        total[0] = 0;
        Log.i(TAG, "totalLine:::" + totalLine);
        // Worked example with the header at 10 and END TABLE at 4510: totalLine = 4510 - 11 =
        // 4499, division = 2, mod = 499 and fromMod = 4510 - 499 + 1 = 4012. The tail covers 4012
        // to 4510 (498 rows), and the chunks cover 12 to 2012 and 2012 to 4012. That makes 4498
        // rows in all, which is totalLine - 1.
        int division = totalLine / this.chunkDivide;
        int mod = totalLine % this.chunkDivide;
        int fromMod = endLine - mod + 1;
        // The trailing partial chunk is inserted first; the full chunks are then inserted on
        // separate threads. Products and shades follow whichever of them completes the formulas.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The tail is parsed and inserted on this new thread, with its own Realm instance.
                // getFormulas runs inside the open transaction.
                try (Realm bgRealm = Realm.getInstance(config);) {
                    try {

                        bgRealm.beginTransaction();
                        List<Formula> formulaList = getFormulas(fromMod, endLine, split);
                        try {
                            Log.e(TAG, "insert chunk from:" + fromMod + ",to:" + endLine);
                            bgRealm.insertOrUpdate(formulaList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                    } finally {
                        bgRealm.commitTransaction();
                        // With fewer rows than one chunk the tail holds them all, so the
                        // formulas are complete here. With mod 0 its range is empty.
                        importProductsAndShades(split, Math.max(0, endLine - fromMod));
                    }
                }

                // Chunk threads start only after the tail has committed and reported its rows. The
                // first data row is two lines past the header.
                insertChunks(finalStartLine + 2, division, split);

            }
        };
        new Thread(run).start();
    }

    /**
     * Runs after the tail and after every chunk commit, and adds the rows that commit covered to
     * the counter (a row whose parse threw is counted too). Product and shade import start when
     * the counter reaches the number of data rows (totalLine - 1); counting and check share one
     * lock, so only the last commit starts them, once every chunk is stored. setProduct reads
     * Formula rows to set availability and setShade reads shade names from them, so both must
     * follow the formula import.
     */
    private void importProductsAndShades(final String[] split, int rows) {
        boolean last;
        synchronized (total) {
            total[0] += rows;
            last = total[0] == (totalLine - 1);
        }
        // Only one caller sees last as true. It runs setProduct and then setShade on its own
        // thread, products first.
        if (last) {
            Log.e(TAG, "Starting process product and shade");
            try {
                setProduct(split);
                setShade(split);
                Log.e(TAG, "Completed SDF to Realm ");
                // Compacts the file once the import is complete, as onCreate does before it.
                Realm.compactRealm(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts divide threads and returns without waiting for them. Exceptions thrown on those
     * threads never reach the outer catch, which covers only starting them.
     */
    private void insertChunks(int finalStartLine, final int divide, final String[] split) {
        try {
            IntStream.range(0, divide).forEach((i) -> {
                // Chunk i covers first + i*2000 up to first + (i+1)*2000. With the first row at
                // 12, chunk 1 covers 2012 to 4012. No chunk reaches the END TABLE line, which
                // stands at first + totalLine - 1. Each chunk has its own thread, Realm instance
                // and transaction, so chunks commit in no fixed order.
                int startLine = finalStartLine + (i * this.chunkDivide);
                final int endLine = Math.min(this.chunkDivide + startLine, finalStartLine + totalLine - 1);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try (Realm bgRealm = Realm.getInstance(config);) {
                            try {

                                // Realm allows one write transaction at a time, so
                                // beginTransaction blocks while another chunk's transaction is
                                // open. The chunk's lines are then parsed while this thread holds
                                // the write lock.
                                bgRealm.beginTransaction();
                                List<Formula> formulaList = getFormulas(startLine, endLine, split);
                                try {
                                    Log.e(TAG, "insert chunk from:" + startLine + ",to:" + endLine);
                                    bgRealm.insertOrUpdate(formulaList);
                                    Log.e(TAG, "Done process formula:" + total[0] + "::::" + (totalLine - 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                bgRealm.commitTransaction();
                                importProductsAndShades(split, endLine - startLine);
                            }

                        }
                    }
                };
                new Thread(runnable).start();

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the parsed formulas for rows from startLine up to, but not including, endLine, in
     * row order. Rows whose parsing threw are left out.
     */
    private List<Formula> getFormulas(int startLine, int endLine, String[] split) {
        List<Formula> formulaList = new ArrayList<>();
        IntStream.range(startLine, endLine)
                .mapToObj((j) -> processFormula(split, j)).filter(formula -> formula != null).forEach(formulaList::add);
        return formulaList;
    }

    private Formula processFormula(String[] split, int j) {
        try {
            String data = split[j].replaceAll("\r", "");
            Formula formula = processString(data);
            // On failure null is returned, and getFormulas leaves the row out.
            return formula;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "execute() called with: bgRealm = []", e);
        }
        return null;
    }

    /**
     * Compares each comma-separated title of the formula title row against fixed names, ignoring
     * case, and records its index in the matching static flag. This split ignores quotes, so a
     * title must not contain a comma. A title with extra spaces matches nothing, and if a title
     * occurs twice the later index wins.
     */
    public void assignAttribute(String s) {
        s = s.replaceAll("\r", "");
        String[] array = s.split(",");
        for (int i = 0; i < array.length; i++) {
            if (array[i].toLowerCase().equalsIgnoreCase("Collection".toLowerCase())) {
                collectionFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Product Code".toLowerCase())) {
                productCodeFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colour Name".toLowerCase())) {
                shadeNameFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Based on Cansize".toLowerCase())) {
                basedonCansizeFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Based on Unit".toLowerCase())) {
                basedOnUnitFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Base".toLowerCase())) {
                baseFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 1".toLowerCase())) {
                colourant1Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 1".toLowerCase())) {
                quantity1Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 2".toLowerCase())) {
                colourant2Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 2".toLowerCase())) {
                quantity2Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 3".toLowerCase())) {
                colourant3Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 3".toLowerCase())) {
                quantity3Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 4".toLowerCase())) {
                colourant4Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 4".toLowerCase())) {
                quantity4Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 5".toLowerCase())) {
                colourant5Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 5".toLowerCase())) {
                quantity5Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 6".toLowerCase())) {
                colourant6Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 6".toLowerCase())) {
                quantity6Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 7".toLowerCase())) {
                colourant7Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 7".toLowerCase())) {
                quantity7Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 8".toLowerCase())) {
                colourant8Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 8".toLowerCase())) {
                quantity8Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 9".toLowerCase())) {
                colourant9Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 9".toLowerCase())) {
                quantity9Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Colourant 10".toLowerCase())) {
                colourant10Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Quantity 10".toLowerCase())) {
                quantity10Flag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("Formula_Date".toLowerCase())) {
                formulaDateFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("RGB".toLowerCase())) {
                RGBFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("COLOR_CODE".toLowerCase())) {
                shadeCodeFlag = i;
            } else if (array[i].toLowerCase().equalsIgnoreCase("COMMENTS".toLowerCase())) {
                commentsFlag = i;
            }
        }
    }

    /**
     * Builds one Formula from a row using the static column indexes. A field is set only when its
     * index is known. An index past the row's field count throws ArrayIndexOutOfBoundsException,
     * which processFormula turns into a dropped row.
     */
    public Formula processString(String s) {
        // The limit -1 keeps trailing empty fields, so a row whose last cells are empty still
        // yields one field per column.
        String[] array = s.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
        Formula formula = new Formula();
        if (collectionFlag != -1) {
            formula.setCollection(array[collectionFlag]);
        }
        if (productCodeFlag != -1) {
            formula.setProductCode(array[productCodeFlag].replace("\"", ""));
        }
        if (shadeNameFlag != -1) {
            formula.setShadeName(array[shadeNameFlag].replace("\"", ""));
        }
        if (basedonCansizeFlag != -1) {
            try {

                // An empty can size gives 0. A bad one is logged and left unset, rather than
                // dropping the row.
                formula.setBasedOnCanSize(!array[basedonCansizeFlag].isEmpty() ? Double.parseDouble(array[basedonCansizeFlag]) : 0);
            } catch (Exception e) {
                Log.e(TAG, "processString error occur on basedonCansizeFlag value: " + array[basedonCansizeFlag], e);
            }
        }
        if (basedOnUnitFlag != -1) {
            formula.setBasedOnUnit(array[basedOnUnitFlag]);
        }
        if (baseFlag != -1) {
            formula.setBase(array[baseFlag]);
        }
        if (colourant1Flag != -1) {
            formula.setColorant1(array[colourant1Flag]);
        }
        if (quantity1Flag != -1) {
            // Quantities are not caught here: an empty cell gives 0, but a non-numeric one throws,
            // and processFormula then drops the whole row. The same holds for quantities 2 to 10
            // below.
            formula.setQuantity1(!array[quantity1Flag].isEmpty() ? Double.parseDouble(array[quantity1Flag]) : 0);
        }
        if (colourant2Flag != -1) {
            formula.setColorant2(array[colourant2Flag]);
        }
        if (quantity2Flag != -1) {
            formula.setQuantity2(!array[quantity2Flag].isEmpty() ? Double.parseDouble(array[quantity2Flag]) : 0);
        }
        if (colourant3Flag != -1) {
            formula.setColorant3(array[colourant3Flag]);
        }
        if (quantity3Flag != -1) {
            formula.setQuantity3(!array[quantity3Flag].isEmpty() ? Double.parseDouble(array[quantity3Flag]) : 0);
        }
        if (colourant4Flag != -1) {
            formula.setColorant4(array[colourant4Flag]);
        }
        if (quantity4Flag != -1) {
            formula.setQuantity4(!array[quantity4Flag].isEmpty() ? Double.parseDouble(array[quantity4Flag]) : 0);
        }
        if (colourant5Flag != -1) {
            formula.setColorant5(array[colourant5Flag]);
        }
        if (quantity5Flag != -1) {
            formula.setQuantity5(!array[quantity5Flag].isEmpty() ? Double.parseDouble(array[quantity5Flag]) : 0);
        }
        if (colourant6Flag != -1) {
            formula.setColorant6(array[colourant6Flag]);
        }
        if (quantity6Flag != -1) {
            formula.setQuantity6(!array[quantity6Flag].isEmpty() ? Double.parseDouble(array[quantity6Flag]) : 0);
        }
        if (colourant7Flag != -1) {
            formula.setColorant7(array[colourant7Flag]);
        }
        if (quantity7Flag != -1) {
            formula.setQuantity7(!array[quantity7Flag].isEmpty() ? Double.parseDouble(array[quantity7Flag]) : 0);
        }
        if (colourant8Flag != -1) {
            formula.setColorant8(array[colourant8Flag]);
        }
        if (quantity8Flag != -1) {
            formula.setQuantity8(!array[quantity8Flag].isEmpty() ? Double.parseDouble(array[quantity8Flag]) : 0);
        }
        if (colourant9Flag != -1) {
            formula.setColorant9(array[colourant9Flag]);
        }
        if (quantity9Flag != -1) {
            formula.setQuantity9(!array[quantity9Flag].isEmpty() ? Double.parseDouble(array[quantity9Flag]) : 0);
        }
        if (colourant10Flag != -1) {
            formula.setColorant10(array[colourant10Flag]);
        }
        if (quantity10Flag != -1) {
            formula.setQuantity10(!array[quantity10Flag].isEmpty() ? Double.parseDouble(array[quantity10Flag]) : 0);
        }
        if (RGBFlag != -1) {
            try {

                // RGB is parsed as int. A failure is printed and leaves RGB unset, and the row is
                // kept.
                formula.setRGB(!array[RGBFlag].isEmpty() ? Integer.parseInt(array[RGBFlag]) : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (shadeCodeFlag != -1) {
            formula.setShadeCode(array[shadeCodeFlag].replace("\"", ""));
        }
        if (commentsFlag != -1) {
            formula.setComments(array[commentsFlag].replace("\"", ""));
        }
        // The date is parsed as year-month-day and stored as text reformatted to two-digit
        // day/month/year. An empty cell skips it, and a date that fails to parse is printed and
        // left unset.
        if (formulaDateFlag != -1 && !array[formulaDateFlag].isEmpty()) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(array[formulaDateFlag]);
                formula.setFormulaDate(new SimpleDateFormat("dd/MM/yy").format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formula;
    }

    /**
     * Returns the whole asset as one string, or "" when opening or reading throws. The bytes are
     * decoded with the platform default charset.
     */
    public String loadData(String fileName) {
        String data = "";
        try {
            InputStream is = this.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            data = new String(buffer);

        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Uploads the created Realm file to the files bucket, on a background thread.
     */
    public void uploadWithTransferUtility() throws Exception {
        final File realmFile = new File(config.getPath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Spaces in the file name are encoded as %20 so the name can sit in the URL
                    // path.
                    URL url = new URL("https://bucket.example/backend/files/" + realmFile.getName().replace(" ", "%20"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    // Fixed-length streaming sends the file size as the body length, and lets the
                    // connection stream the body rather than buffer it in memory.
                    connection.setFixedLengthStreamingMode(realmFile.length());
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        Files.copy(realmFile.toPath(), outputStream);
                    }
                    // getResponseCode waits for the server's reply, so the logged code reflects
                    // the finished PUT. Any failure is logged and the thread ends.
                    Log.i(TAG, "uploaded " + realmFile.getName() + ": " + connection.getResponseCode());
                } catch (Exception e) {
                    Log.e(TAG, "uploadWithTransferUtility: ", e);
                }
            }
        }).start();
    }
}
