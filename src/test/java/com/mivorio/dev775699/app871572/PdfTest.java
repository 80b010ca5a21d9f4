/*
 * Calls each PDF screen variant's runIntent directly, as MainActivity.openScreen does for
 * non-activity entries, and checks the outcome under different package-manager setups. The setups
 * are an installed PDF viewer, no viewer at all, no handler so a store dialog appears, and a
 * browser only. Each test shapes the Robolectric package manager with addViewer, checkActivities
 * and ShadowBuild's manufacturer. naming wraps the context so every string lookup returns one
 * asset name, which drives the empty and missing asset cases.
 */
package com.mivorio.dev775699.app871572;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

/** Job 8: a PDF is copied, shared through the FileProvider and opened; else the store is offered. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    /**
     * The dashboard serves both as the context passed to runIntent and as the activity whose
     * shadow records started intents and dialogs.
     */
    private final MainActivity context = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** One class of each way the PDF screens are written. */
    private static final Class<?>[] VARIANTS = {Pdf55019.class, Pdf55023.class, Pdf55029.class, Pdf55033.class, Pdf55037.class, Pdf56470.class};

    @Before
    public void setUp() {
        forgetFileProviderRoots();
    }

    /** FileProvider keeps each authority's root in a static map, but every test has its own files dir. */
    static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static void run(Class<?> pdf, Context context) throws Exception {
        // A fresh instance for every call, with runIntent(Context) found by reflection, as on the
        // dashboard.
        pdf.getMethod("runIntent", Context.class).invoke(pdf.newInstance(), context);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // InputStream.read blocks for at least one byte or returns -1 at the end, so the loop
        // stops only at end of stream.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private void addViewer(String name, IntentFilter filter) {
        // Each fake viewer gets its own package and activity name, so several can be registered in
        // one test.
        ComponentName viewer = new ComponentName("viewer." + name, "viewer." + name + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        // The intent filter lets the package manager resolve matching implicit intents to the fake
        // activity.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void installedViewerGetsTheCopiedPdfWithReadGrant() throws Exception {
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        // ACTION_VIEW, the default category and the PDF MIME type together are what an implicit
        // startActivity on a PDF needs to resolve.
        pdfs.addDataType("application/pdf");
        addViewer("pdf", pdfs);

        for (Class<?> pdf : VARIANTS) {
            run(pdf, context);

            Intent view = shadowOf(context).getNextStartedActivity();
            assertEquals(pdf.getSimpleName(), Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // No package means the intent stayed implicit and went to whatever viewer resolves it.
            assertNull(view.getPackage());
            // The read grant lets the viewer open the content URI without its own access to the
            // app's files.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = view.getData();
            assertEquals("content://com.mivorio.dev775699.app871572/files/" + pdf.getSimpleName() + ".pdf", uri.toString());
            // The bytes read back through the content resolver must equal the bundled asset, which
            // proves the copy under the files dir is complete.
            assertArrayEquals(read(context.getAssets().open(pdf.getSimpleName() + ".pdf")),
                    read(context.getContentResolver().openInputStream(uri)));
        }
    }

    @Test
    public void withoutAnyViewerAdobeReaderIsAsked() throws Exception {
        // Without checkActivities, Robolectric records a start even when nothing resolves, so the
        // recorded intent is the fallback aimed at a fixed reader package.
        for (Class<?> pdf : VARIANTS) {
            run(pdf, context);
            Intent view = shadowOf(context).getNextStartedActivity();
            assertEquals(pdf.getSimpleName(), "com.adobe.reader", view.getPackage());
            assertEquals("application/pdf", view.getType());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private AlertDialog storeDialog(Class<?> pdf) throws Exception {
        // With checking on, the intent aimed at the reader package finds no activity, and the
        // screen must show its store dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        run(pdf, context);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The variant's name comes first as the failure message.
        assertEquals(pdf.getSimpleName(), true, dialog.isShowing());
        return dialog;
    }

    private String acceptStore(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper must run
        // before the listener has started anything.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedActivity().getDataString();
    }

    @Test
    public void missingAdobeReaderOffersTheDevicesStore() throws Exception {
        String[][] stores = {
                {"Amazon", "amzn://apps/android?p=com.adobe.reader"},
                {"samsung", "samsungapps://ProductDetail/com.adobe.reader"},
                {"Google", "market://details?id=com.adobe.reader"}};
        for (Class<?> pdf : VARIANTS) {
            for (String[] store : stores) {
                // ShadowBuild sets Build.MANUFACTURER for the store choice. The first two values
                // select their own store schemes, and any other value falls back to market:.
                ShadowBuild.setManufacturer(store[0]);
                AlertDialog dialog = storeDialog(pdf);
                // Checking is switched off after the dialog appears, so the store intent is
                // recorded even though no store app is registered.
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
                assertEquals(pdf.getSimpleName() + " on " + store[0], store[1], acceptStore(dialog));
            }
        }
    }

    @Test
    public void storeDialogFallsBackToWebPageWithoutStoreAppAndCancels() throws Exception {
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Only an https handler is registered, so the store URI fails and the store's web page
        // opens instead.
        addViewer("browser", web);

        // storeDialog switches checking on, which is what makes the store URI fail here.
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader", acceptStore(storeDialog(Pdf55019.class)));

        AlertDialog dialog = storeDialog(Pdf55019.class);
        // The negative button closes the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    /** The app as it runs, but with every string naming the given asset. */
    private Context naming(final String asset) {
        // Three layers: the outer wrapper returns app from getApplicationContext, and app's
        // getResources answers every getString with asset. All other calls reach the real
        // activity.
        Resources real = context.getResources();
        // Built from the real assets, metrics and configuration, so everything except getString
        // behaves as in the app.
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return asset;
            }
        };
        final Context app = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // Overriding getApplicationContext routes string lookups made through the application
        // context to the fake resources.
        return new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        };
    }

    @Test
    public void emptyOrMissingAssetOpensNothing() throws Exception {
        for (Class<?> pdf : VARIANTS) {
            // An empty name and a missing asset file must each start nothing.
            run(pdf, naming(""));
            run(pdf, naming("missing.pdf"));
            assertNull(pdf.getSimpleName(), shadowOf(context).getNextStartedActivity());
        }
        // A missing asset must not leave an empty file named after it in the files dir.
        assertFalse(new File(context.getFilesDir(), "missing.pdf").exists());
    }
}
