/*
 * Copies a PDF bundled in the app's assets, named by a string resource, into internal storage and
 * asks the system to show it. runIntent drives the whole path: it makes sure a folder under
 * getFilesDir exists, copies the asset to a file in getFilesDir, wraps that file in a FileProvider
 * content URI, then asks the PackageManager whether any viewer accepts it. If one does,
 * openUsingGenericViewer starts it; otherwise, or if that start fails, openUsingAdobe targets one
 * fixed package and, when that is missing, shows a dialog whose OK button hands off to
 * AppStoreLauncher. No state is kept between calls.
 */
package com.mivorio.dev775699.app871572;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf55025 {

    public void runIntent(Context context)
    {
        // The same string names both the asset to open and the copy written in getFilesDir; an
        // empty value makes runIntent do nothing at all.
        String pdf = context.getApplicationContext().getResources().getString(R.string.Pdf55025_pdf);
        if (!"".equals(pdf)) {
            if (createActivityFolder(context)) {
                File tempPDFile = new File(context.getFilesDir(), pdf);
                if (createProviderFile(context, pdf, tempPDFile)) {
                    // getUriForFile throws IllegalArgumentException unless this authority matches
                    // a FileProvider declared in the manifest and the file lies under a path that
                    // provider shares.
                    Uri pathToMyAttachedFile = FileProvider.getUriForFile(context, "com.mivorio.dev775699.app871572", tempPDFile);
                    if (isPDFReaderInstalled(context, pathToMyAttachedFile)) {
                        // at least one installed viewer can handle the PDF
                        openUsingGenericViewer(context, pathToMyAttachedFile);
                    } else {
                        openUsingAdobe(context, pathToMyAttachedFile);
                    }
                }
            }
        }

    }

    private boolean createActivityFolder(Context context) {
        // Gives getFilesDir/Pdf55025; exists() is checked first because mkdirs() returns false for
        // a folder that is already there.
        File tempFolder = new File(context.getFilesDir() + File.separator + "Pdf55025");
        return tempFolder.exists() || tempFolder.mkdirs();
    }

    private boolean createProviderFile(Context context, String fileName, File createdFile) {
        // Drops any earlier copy so each run writes the asset afresh; the delete result is not
        // checked.
        if (createdFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            createdFile.delete();
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(createdFile);

            // Copies in 1024-byte chunks until read returns -1, writing only the count actually
            // read: a 2500-byte asset takes writes of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch(IOException e) {
            // A missing asset, a failed file create or a read or write error all end here as
            // false; the finally block still closes whichever streams were opened before false is
            // returned.
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }

        return true;
    }

    /**
     * True only when at least one activity accepts a PDF view intent for this URI;
     * MATCH_DEFAULT_ONLY keeps just activities declaring CATEGORY_DEFAULT, which startActivity
     * also requires for implicit intents. A null context or an empty list gives false.
     */
    boolean isPDFReaderInstalled(Context context, Uri pathToMyAttachedFile) {
        if(null!=context){
            final Intent baseIntentToView = getBasePDFIntent(pathToMyAttachedFile);
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> availableActivities =
                    packageManager.queryIntentActivities(baseIntentToView, PackageManager.MATCH_DEFAULT_ONLY);
            if( null!=availableActivities && availableActivities.isEmpty()==false){
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the PDF with whatever viewer handles it; falls back to Adobe Reader if none is found.
     */
    void openUsingGenericViewer(Context context, Uri pathToMyAttachedFile){
        if(null!=context || null != pathToMyAttachedFile){
            // This intent carries the read grant, so the viewer that starts can open the content
            // URI.
            final Intent baseIntentToView = getDataAndTypePDFIntent(pathToMyAttachedFile);
            try{
                // open with the default PDF viewer
                context.startActivity(baseIntentToView);
            }catch (ActivityNotFoundException e) {
                // no viewer found
                openUsingAdobe(context,pathToMyAttachedFile);
            }
        }
    }


    /**
     * Opens the PDF in Adobe Reader; if it is not installed, offers to get it from
     * the Amazon, Samsung or Google Play store.
     */
    void openUsingAdobe(final Context context, Uri pathToMyAttachedFile){
        if(null!=context || null != pathToMyAttachedFile){
            final Intent baseIntentToView = getDataAndTypePDFIntent(pathToMyAttachedFile);
            final String adobePackageName = "com.adobe.reader";
            // setPackage makes the intent explicit, so startActivity throws
            // ActivityNotFoundException when that one app is absent, which is what leads to the
            // dialog.
            baseIntentToView.setPackage(adobePackageName);
            try{
                // user has adobe
                context.startActivity(baseIntentToView);
            }catch (ActivityNotFoundException e) {
                // Adobe Reader is not installed
                try{
                    // then show alert for download
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    // setCancelable(false) stops back presses and outside taps from closing the
                    // dialog, so it ends only through OK or Cancel.
                    builder.setTitle("Adobe Reader").setMessage(R.string.adobe_reader_not_installed)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The store checks run in order and the last branch is
                                            // the fallback; each branch passes openStore a
                                            // store-scheme address first and a web address second.
                                            if (AppStoreLauncher.isAmazonStore()) {
                                                AppStoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                            }
                                            else if(AppStoreLauncher.isSamsungStore()){
                                                String samsungLink = AppStoreLauncher.getSamsungAppsUri(adobePackageName);
                                                AppStoreLauncher.openStore(context,samsungLink, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                            }
                                                else {
                                                AppStoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                            }
                                        }
                                    })
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.create().show();
                }catch (ActivityNotFoundException acce){
                    // no app store available
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Used only for the PackageManager query, so it needs no grant flag; its action, type and
     * category must stay equal to getDataAndTypePDFIntent or the query could approve an intent
     * that then fails to start.
     */
    private Intent getBasePDFIntent(Uri pathToMyAttachedFile) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(pathToMyAttachedFile,"application/pdf");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        return i;
    }

    private Intent getDataAndTypePDFIntent(Uri pathToMyAttachedFile) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(pathToMyAttachedFile,"application/pdf");
        // setFlags replaces any flags already set; FLAG_GRANT_READ_URI_PERMISSION gives the
        // receiving activity temporary read access to the FileProvider URI.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        return i;
    }


    /**
     * A null stream, left when opening failed, is skipped, and a close error is only logged so the
     * second close in the finally block still runs.
     */
    private void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
