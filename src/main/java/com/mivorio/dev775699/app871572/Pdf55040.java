/*
 * Copies a PDF bundled in assets into internal storage, exposes it as a FileProvider content URI
 * and opens it in a viewer. runIntent drives the path: it reads the asset name from a string
 * resource, checks a directory, copies the asset, then asks PackageManager for application/pdf
 * handlers. If one exists, a generic ACTION_VIEW launch is tried. Otherwise, or if that launch
 * fails, the intent is pinned to Adobe Reader, and if that app is missing a dialog offers a store
 * page. The class holds no state.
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

public class Pdf55040 {

    /**
     * True when the directory exists or mkdirs() creates it; false stops runIntent. The PDF itself
     * is written to getFilesDir() directly, not into this directory.
     */
    private boolean createActivityFolder(Context context) {
        File cacheFilesDir = new File(context.getFilesDir() + File.separator + "Pdf55040");
        return cacheFilesDir.exists() || cacheFilesDir.mkdirs();
    }

    /**
     * An IOException is printed and swallowed, so a failing input close never skips closing the
     * output.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false on any IOException from opening, reading or writing; a partly written file may
     * remain.
     */
    private boolean createProviderFile(Context context, String asset, File file) {
        if (file.exists()) {
            file.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(asset);
            out = new FileOutputStream(file);
            int read;
            byte[] buffer = new byte[1024];
            // Copies 1024 bytes at a time until read returns 0 or -1: a 2500-byte asset is written
            // as 1024, 1024, then 452 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private Intent getBasePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // setFlags replaces all flags with the read grant, so the viewer can open this app's
        // content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    boolean isPDFReaderInstalled(Context context, Uri data) {
        if(context==null){
            return false;
        }
        Intent target = getBasePDFIntent(data);
        // MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, which are the ones
        // startActivity can resolve; a null or empty list means no reader.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
        return (resolveInfo!=null && !resolveInfo.isEmpty());
    }

    void openUsingAdobe(final Context context, Uri uri) {
        if(context==null || uri == null)
        {
            return;
        }
        Intent intent = getDataAndTypePDFIntent(uri);
        // Pins the intent to the Adobe Reader package, so startActivity throws
        // ActivityNotFoundException when that app is absent.
        intent.setPackage("com.adobe.reader");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            try {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setTitle("Adobe Reader").setMessage(R.string.adobe_reader_not_installed).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The store is chosen in a fixed order: Amazon, then Samsung, else
                                // Play. Each call passes a store-app URI and a web URL.
                                if (AppStoreLauncher.isAmazonStore()) {
                                    AppStoreLauncher.openStore(context,
                                            "amzn://apps/android?p=com.adobe.reader",
                                            "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (AppStoreLauncher.isSamsungStore()) {
                                    String samsungUri = AppStoreLauncher.getSamsungAppsUri("com.adobe.reader");
                                    AppStoreLauncher.openStore(context,
                                            samsungUri,
                                            "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    AppStoreLauncher.openStore(context,
                                            "market://details?id=com.adobe.reader",
                                            "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    void openUsingGenericViewer(final Context context, Uri uri) {
        if(context==null || uri == null)
        {
            return;
        }
        // No package is set, so any matching viewer may open the file; if none starts, the Adobe
        // path runs.
        Intent intent = getDataAndTypePDFIntent(uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUsingAdobe(context,uri);
        }
    }

    public void runIntent(Context context) {
        // An empty asset name skips the whole flow.
        String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf55040_pdf);
        if (!"".equals(fileName) && createActivityFolder(context)) {
            File file = new File(context.getFilesDir(), fileName);
            if (createProviderFile(context, fileName, file)) {
                // The authority must match a manifest-declared FileProvider whose paths cover
                // getFilesDir(), or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(
                        context,
                        "com.mivorio.dev775699.app871572",
                        file);
                // If a reader is found, the generic launch runs and the method returns; otherwise
                // the Adobe launch and its install prompt follow.
                if (isPDFReaderInstalled(context, uri)) {
                    openUsingGenericViewer(context, uri);
                    return;
                }
                openUsingAdobe(context,uri);
            }
        }
    }
}
