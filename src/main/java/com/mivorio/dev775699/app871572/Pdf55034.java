/*
 * Copies a string-resource-named PDF asset into internal storage, exposes it as a FileProvider
 * content URI and opens it in a viewer. runIntent chains the steps: name check, folder creation,
 * asset copy, URI build, then a package-manager query that chooses between a generic launch and a
 * launch pinned to one reader package. When the pinned launch finds no activity, a dialog lets the
 * user open a store page chosen by AppStoreLauncher. A folder or copy failure stops runIntent
 * without telling the user.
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
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf55034 {

    public void runIntent(Context context) {

        String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf55034_pdf);
        // Blank resource text disables the whole flow; runIntent returns before any file work.
        if (!"".equals(fileName))
        {
            // First, ensure that our directory exists in the internal storage
            if (createActivityFolder(context))
            {
                // set the output file name
                File outFile = new File(context.getFilesDir(), fileName);

                // populate internal file from asset
                if (createProviderFile(context, fileName, outFile))
                {
                    // getUriForFile throws rather than returning if no FileProvider with this
                    // authority is declared, or if its paths do not include getFilesDir().
                    Uri uri = FileProvider.getUriForFile(context, "com.mivorio.dev775699.app871572", outFile);
                    // verify that we have a viewer installed
                    if (isPDFReaderInstalled(context, uri))
                    {
                        // A matching activity exists, so the unpinned intent is launched;
                        // openUsingGenericViewer still falls back on ActivityNotFoundException.
                        openUsingGenericViewer(context, uri);
                    }
                    else
                    {
                        openUsingAdobe(context, uri);
                    }

                }

            }

        }
    }

    /**
     * True when the folder is present, or when mkdirs succeeds in making it; runIntent goes on to
     * the copy only on true.
     */
    private boolean createActivityFolder(Context context)
    {
        boolean ret = true;
        // The directory name is the class name, so each class using this pattern keeps a separate
        // folder.
        String folderPath = context.getFilesDir() + File.separator + "Pdf55034";
        File file = new File(folderPath);
        if (!file.exists())
        {
            ret = file.mkdirs();
        }
        return ret;
    }

    private boolean createProviderFile(Context context, String filename, File externalFile)
    {
        boolean ret = true;

        // remove if internal file exists
        if (externalFile.exists())
        {
            // Removing the old file forces a fresh copy from the asset on every call to runIntent.
            externalFile.delete();
        }

        InputStream in = null;
        OutputStream out = null;

        // copy the asset to the internal file
        try
        {
            in = context.getAssets().open(filename);
            // Only reached after the asset opened; if the asset open threw, out stays null and
            // close(out) returns at once.
            out = new FileOutputStream(externalFile);

            byte[] buffer = new byte[1024];
            int read;
            // The buffer is 1024 bytes: a 3000-byte asset is copied as 1024, 1024 and 952 bytes,
            // and the next read returns -1, ending the loop.
            while((read = in.read(buffer)) > 0){
                // Writing only read bytes keeps the last short chunk free of leftovers from the
                // previous pass.
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // False tells runIntent to stop; the stack trace is the only trace of the error.
            ret = false;
        }
        finally
        {
            close(in);
            close(out);
        }

        return ret;
    }

    private void close(Closeable c) {
        // A stream that never opened arrives as null and is skipped; close errors are printed, not
        // rethrown, so the caller's result stands.
        if (c == null) return;

        try {
            c.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    boolean isPDFReaderInstalled(Context appContext, Uri uri)
    {
        if (null != appContext) {
            Intent viewIntent = getBasePDFIntent(uri);
            // MATCH_DEFAULT_ONLY limits the result to activities with CATEGORY_DEFAULT, matching
            // what startActivity accepts for an implicit intent.
            List<ResolveInfo> resInfoList = appContext.getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList != null && !resInfoList.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Launches the PDF intent pinned to one package. ActivityNotFoundException from that launch
     * opens a store prompt instead. Does nothing for a null context or uri.
     */
    void openUsingAdobe(final Context context, Uri uri)
    {
        if (null != context && null != uri)
        {
            Intent viewIntent = getDataAndTypePDFIntent(uri);
            // tell the OS to search specifically for the Adobe Reader
            viewIntent.setPackage("com.adobe.reader");
            try
            {
                context.startActivity(viewIntent);
            }
            catch (ActivityNotFoundException e)
            {
                try
                {
                    // no Adobe Reader installed, prompt the user to download it
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    // Because the dialog cannot be cancelled, back-press is ignored until OK or
                    // Cancel is chosen.
                    builder.setTitle("Adobe Reader").setMessage(R.string.adobe_reader_not_installed)
                            .setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Branch order matters: the first AppStoreLauncher check that holds is
                            // used and the final branch is the default; openStore always gets a
                            // store-scheme value and then a web address.
                            if (AppStoreLauncher.isAmazonStore())
                            {
                                final String amazonMarketPlace = "amzn://apps/android?p=";
                                final String amazonMarketPlaceUrl = "http://www.amazon.com/gp/mas/dl/android?p=";

                                AppStoreLauncher.openStore(context, amazonMarketPlace +"com.adobe.reader", amazonMarketPlaceUrl + "com.adobe.reader");
                            }
                            else if (AppStoreLauncher.isSamsungStore())
                            {
                                String samsungAppsPackage = AppStoreLauncher.getSamsungAppsUri("com.adobe.reader");
                                final String samsungMarketUrl = "http://www.samsungapps.com/topApps/search.as?q=PDF";
                                AppStoreLauncher.openStore(context, samsungAppsPackage,
                                        samsungMarketUrl);
                            }
                            else
                            {
                                final String googleMarketPlacePackageUrl = "market://details?id=";
                                final String googleMarketPlaceUrl = "https://play.google.com/store/apps/details?id=";

                                //default: launch Google Play
                                AppStoreLauncher.openStore(context, googleMarketPlacePackageUrl + "com.adobe.reader", googleMarketPlaceUrl + "com.adobe.reader");
                            }

                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                }
                catch (ActivityNotFoundException e1)
                {
                    // A short toast reports an ActivityNotFoundException raised while the dialog
                    // is built or shown.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Launches the unpinned intent so the system picks a viewer; on ActivityNotFoundException it
     * hands off to openUsingAdobe, which has no path back here.
     */
    void openUsingGenericViewer(Context context, Uri uri) {
        if (null != context && null != uri)
        {
            Intent viewIntent = getDataAndTypePDFIntent(uri);
            try
            {
                context.startActivity(viewIntent);
            }
            catch (ActivityNotFoundException e)
            {
                openUsingAdobe(context, uri);
            }
        }
    }

    /**
     * Used only by the resolve query, with the same action, type and category as the launch
     * intent, so both match the same activities.
     */
    private Intent getBasePDFIntent(Uri uri)
    {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, "application/pdf");
        viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return viewIntent;
    }

    private Intent getDataAndTypePDFIntent(Uri uri)
    {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, "application/pdf");
        // FLAG_GRANT_READ_URI_PERMISSION gives the chosen viewer temporary read access to the
        // content URI; without it the app-private file cannot be read.
        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return viewIntent;
    }
}
