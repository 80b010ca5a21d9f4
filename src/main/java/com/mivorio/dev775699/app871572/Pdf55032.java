/*
 * Copies one PDF, named by the string resource Pdf55032_pdf, from the app's assets into its
 * internal files directory and hands it to an external viewer through a FileProvider content URI.
 * runIntent drives the sequence: name check, folder check, asset copy, URI creation, then a
 * PackageManager query for any PDF handler. If a handler exists the generic view intent is tried
 * first; otherwise, or when that launch fails, the intent is pinned to the com.adobe.reader
 * package, and if that also fails a dialog offers a store page. The class keeps no fields, so
 * every call works only from its arguments.
 */
package com.mivorio.dev775699.app871572;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf55032 {

    /**
     * Used only for the resolution query; the read-grant flag matters only when an activity is
     * actually started, so it is left out here.
     */
    private Intent getBasePDFIntent(final Uri uri) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(uri, "application/pdf" );
        // MATCH_DEFAULT_ONLY keeps only activities whose filters declare the default category, so
        // this category keeps the query aligned with what startActivity resolves.
        openIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return openIntent;
    }

    private Intent getDataAndTypePDFIntent(final Uri uri) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(uri, "application/pdf" );
        // The grant lets the receiving viewer read the content URI although the file lies in this
        // app's private storage; setFlags overwrites earlier flags, so any further flag must be
        // combined into this call.
        openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return openIntent;
    }

    /**
     * Returns true only for a non-null context with at least one matching activity; a null context
     * yields false without querying.
     */
    boolean isPDFReaderInstalled(final Context context, final Uri uri) {
        boolean result = false;
        if (context != null) {
            Intent openIntent = getBasePDFIntent(uri);
            final PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> lri = packageManager.queryIntentActivities(openIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (lri != null && !lri.isEmpty()) {
                result = true;
            }

        }
        return result;
    }

    /**
     * Does nothing when context or uri is null; otherwise it launches the viewer intent restricted
     * to one package and falls back to a non-cancelable install dialog.
     */
    void openUsingAdobe(final Context context, final Uri uri) {
        final String INSTALLED_APP_NAME = "Adobe Reader";
        final String INSTALLED_APP_PACKAGE = "com.adobe.reader";

        if (context != null && uri != null) {
            final Intent openIntent = getDataAndTypePDFIntent(uri);
            // Restricting the intent to this package makes startActivity throw
            // ActivityNotFoundException when the package is absent, which triggers the dialog
            // below.
            openIntent.setPackage(INSTALLED_APP_PACKAGE);
            try {
                context.startActivity(openIntent);
            } catch(ActivityNotFoundException e) {
                try {
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    // With setCancelable(false) back presses and outside touches do not close the
                    // dialog, so the user must pick OK or Cancel.
                    builder.setTitle(INSTALLED_APP_NAME).setMessage(R.string.adobe_reader_not_installed).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    final String APP_INTENT = "market://details?id=" + INSTALLED_APP_PACKAGE;
                                    final String APP_URL = "https://play.google.com/store/apps/details?id=" + INSTALLED_APP_PACKAGE;

                                    if (AppStoreLauncher.isAmazonStore()) {
                                        AppStoreLauncher.openStore(context, "amzn://apps/android?p=" + INSTALLED_APP_PACKAGE, "http://www.amazon.com/gp/mas/dl/android?p=" + INSTALLED_APP_PACKAGE);
                                    } else if (AppStoreLauncher.isSamsungStore()) {
                                        String samsungAppId = AppStoreLauncher.getSamsungAppsUri(INSTALLED_APP_PACKAGE);
                                        // For Samsung the web URL is a general PDF search, not the
                                        // package page.
                                        AppStoreLauncher.openStore(context, samsungAppId, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                    } else {
                                        AppStoreLauncher.openStore(context, APP_INTENT, APP_URL
                                        );
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                } catch (ActivityNotFoundException goToMarketException) {
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Tries any PDF-capable activity first; only if none can start does the Adobe path run, so the
     * dialog appears only after both launches fail.
     */
    void openUsingGenericViewer(final Context context, final Uri uri) {
        if (context != null && uri != null) {
            final Intent openIntent = getDataAndTypePDFIntent(uri);
            try {
                context.startActivity(openIntent);
            } catch (ActivityNotFoundException e) {
                openUsingAdobe(context, uri);
            }
        }
    }

    /**
     * Schließt die übergebene Ressource und gibt ihre Speicherressourcen frei.
     * @param objectCandidate zu schließende Ressource
     */
    private void close(Closeable objectCandidate) {
        // In createProviderFile a stream stays null when its open failed, so null is skipped here.
        if(objectCandidate == null) {
            return;
        }
        try {
            objectCandidate.close();
        } catch (IOException e) {
            // Close failures are only logged and never change the caller's result.
            e.printStackTrace();
        }
    }

    /**
     * Erzeugt den Ordner der Activity im internen Speicher.
     * Wenn bereits ein gleichnamiger Ordner existiert, so wird dieser benutzt.
     * @param context Activity, aufrufende Activity
     * @return erfolgreich angelegt?
     */
    private boolean createActivityFolder(Context context) {
        // With a files directory F, the folder path is F/Pdf55032.
        final String newFolder = context.getFilesDir() + File.separator + "Pdf55032";
        File f = new File(newFolder);
        // Any existing entry at the path counts as success; mkdirs also creates missing parents
        // and returns false when creation fails.
        boolean success = f.exists();
        if (!success) {
            success = f.mkdirs();
        }
        return success;
    }

    /**
     * Kopiert die PDF aus den Assets in die übergebene Datei.
     * @param context Activity
     * @param fileName Name der PDF-Datei
     * @param file Java-File-Objekt
     * @return Datei erzeugt?
     */
    private boolean createProviderFile(Context context, String fileName, File file) {

        // An old copy is removed before writing; the delete result is not checked.
        if(file.exists()) {
            file.delete();
        }

        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        // The asset opens before the output file, so a missing asset throws before a new file is
        // created; any IOException in open, read or write returns false.
        try {
            in = assetManager.open(fileName);
            out = new FileOutputStream(file);

            byte[] buffer = new byte[1024];

            int len;
            // A 2500-byte asset is written as 1024, 1024 and 452 bytes, then read returns -1 and
            // the loop ends.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both paths, so both streams are closed even after returning false.
            close(in);
            close(out);
        }

        // Reached only without an IOException; an empty asset gives a zero-length file and still
        // returns true.
        return true;
    }
    /**
     * Each failed check ends the call without any message to the user.
     */
    public void runIntent(Context ctx) {
        // The same name serves as the asset path and the target file name.
        String fileName = ctx.getApplicationContext().getResources().getString(R.string.Pdf55032_pdf);

        // An empty resource value makes the method return without doing anything.
        if (!"".equals(fileName)) {
            // Only the boolean is used; the copy below goes to the files directory itself.
            boolean created = createActivityFolder(ctx);
            if (created) {

                // Neues File-Objekt erzeugen, dabei wird noch keine Datei angelegt
                File newFile = new File(ctx.getFilesDir(), fileName);


                if (createProviderFile(ctx, fileName, newFile)) { // nur wenn die Datei erzeugt werden konnte,

                    // wird man an die View gegeben
                    Uri uriForFile = FileProvider.getUriForFile(ctx, "com.mivorio.dev775699.app871572", newFile);

                    // The authority above must match a FileProvider whose paths cover the files
                    // directory, or getUriForFile throws IllegalArgumentException; when no PDF
                    // activity resolves, openUsingAdobe is called directly.
                    if(isPDFReaderInstalled(ctx, uriForFile)) {
                        openUsingGenericViewer(ctx, uriForFile);
                    } else {
                        openUsingAdobe(ctx, uriForFile);
                    }
                }
            }
        }
    }
}
