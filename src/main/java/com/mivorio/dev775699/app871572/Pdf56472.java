/*
 * Copies a PDF named by a string resource from the app's assets into its private files directory,
 * then shows it through an external viewer. runIntent drives the flow: it checks the name, ensures
 * a Pdf56472 subfolder exists, copies the asset, turns the copy into a FileProvider content URI,
 * and asks the package manager whether any activity handles PDFs. If one does,
 * openUsingGenericViewer starts it; otherwise, or when that launch fails, openUsingAdobe tries
 * Adobe Reader and offers an app-store dialog when it is missing.
 */
package com.mivorio.dev775699.app871572;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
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

/**
 Copies a PDF document bundled in the assets folder to the app's files directory and opens it
 using an installed PDF viewer, or Adobe Reader.
 */
public class Pdf56472
{
    /**
     * Does nothing for null, so the finally block can pass a stream that was never opened; an
     * IOException from close is printed and swallowed.
     */
    private void close(Closeable resource)
    {
        if (resource == null) return;
        
        try
        {
            resource.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * True when the Pdf56472 subfolder already exists or mkdirs creates it; false only when it is
     * missing and cannot be made, which stops runIntent before copying.
     */
    private boolean createActivityFolder(Context context)
    {
        File directory = new File(context.getFilesDir() + File.separator + "Pdf56472");
        if (!directory.exists() && !directory.mkdirs())
        {
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Returns true only when every read and write finishes without an IOException. With the
     * 1024-byte buffer, a 2,500-byte asset is written as 1024, 1024 and 452 bytes, then read
     * returns -1 and the loop ends.
     */
    private boolean createProviderFile(Context context, String fileName, File newFile)
    {
        if (newFile.exists())
        {
            newFile.delete();
        }
        
        InputStream pdfInput = null;
        OutputStream pdfOutput = null;
        
        try
        {
            // open throws IOException for a missing asset before pdfOutput exists, which is why
            // both streams start as null.
            pdfInput = context.getAssets().open(fileName);
            pdfOutput = new FileOutputStream(newFile);
        
            byte[] buffer = new byte[1024];
            int read;
            
            while ((read = pdfInput.read(buffer)) > 0)
            {
                pdfOutput.write(buffer, 0, read);
            }
            
            // The finally block still runs after this return, so the streams are closed on success
            // too.
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            close(pdfInput);
            close(pdfOutput);
        }
        
        return false;
    }
    
    
    /**
     * Plain view intent with no read grant, used for the resolver query.
     */
    private Intent getBasePDFIntent(Uri targetUri)
    {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        
        pdfIntent.setDataAndType(targetUri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        
        return pdfIntent;
    }


    /**
     * Same as getBasePDFIntent except that setFlags replaces every flag with the read grant,
     * letting the launched viewer read the FileProvider content URI.
     */
    private Intent getDataAndTypePDFIntent(Uri targetUri)
    {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        
        pdfIntent.setDataAndType(targetUri, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        
        return pdfIntent;
    }
    
    
    /**
     * False for a null context or an empty resolver result. MATCH_DEFAULT_ONLY keeps only
     * activities accepting CATEGORY_DEFAULT, the ones an implicit startActivity can reach.
     */
    boolean isPDFReaderInstalled(Context context, Uri uri)
    {
        boolean readerInstalled = false;
        
        if (context != null)
        {
            Intent baseIntent = getBasePDFIntent(uri);
            
            PackageManager pkgMgr = context.getPackageManager();
            List<ResolveInfo> externalApps = pkgMgr.queryIntentActivities(baseIntent, PackageManager.MATCH_DEFAULT_ONLY);
            
            if ((externalApps != null) && (!externalApps.isEmpty()))
            {
                readerInstalled = true;
            }
        }
        
        return readerInstalled;
    }


    /**
     * setPackage pins the intent to Adobe Reader; if that package has no matching activity,
     * startActivity throws ActivityNotFoundException and the store dialog is shown instead.
     */
    void openUsingAdobe(final Context context, Uri targetUri)
    {
        if ((context == null) && (targetUri == null)) return;
        
        Intent adobePdfIntent = getDataAndTypePDFIntent(targetUri);
        adobePdfIntent.setPackage("com.adobe.reader");
        try
        {
            context.startActivity(adobePdfIntent);
        }
        catch (ActivityNotFoundException e)
        {
            try    // Adobe Reader isn't installed - offer to get it from an app store
            {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                // setCancelable(false) means only the buttons close the dialog; OK hands a
                // store-app URI and a web URL to AppStoreLauncher, checking Amazon, then Samsung,
                // with Google Play as the default.
                builder.setTitle("Adobe Reader")
                        .setMessage(R.string.adobe_reader_not_installed)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (AppStoreLauncher.isAmazonStore())
                                    AppStoreLauncher.openStore(context,"amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                else if (AppStoreLauncher.isSamsungStore())
                                {
                                    String ssURI = AppStoreLauncher.getSamsungAppsUri("com.adobe.reader");
                                    AppStoreLauncher.openStore(context, ssURI, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                }
                                else
                                    AppStoreLauncher.openStore(context,"market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                android.support.v7.app.AlertDialog marketDialog = builder.create();
                marketDialog.show();
            }
            catch (ActivityNotFoundException e2)
            {
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
        
    }
    
    
    /**
     * When no activity can be found at launch time, the same URI is handed to openUsingAdobe.
     */
    void openUsingGenericViewer(Context context, Uri targetUri)
    {
        if ((context == null) && (targetUri == null)) return;

        Intent pdfIntent = getDataAndTypePDFIntent(targetUri);

        try
        {
            context.startActivity(pdfIntent);
        }
        catch (ActivityNotFoundException e)    // no stock PDF viewer, try launching Adobe
        {
            openUsingAdobe(context, targetUri);
        }
    }
    
    
    public void runIntent(Context context)
    {
        Context appContext = context.getApplicationContext();
        Resources appResources = appContext.getResources();
        // An empty Pdf56472_pdf string means there is no PDF, and the method returns before
        // touching the file system.
        String pdfName = appResources.getString(R.string.Pdf56472_pdf);
        
        if ("".equals(pdfName)) return;
        if (!createActivityFolder(context)) return;

        File newPdf = new File(context.getFilesDir(), pdfName);
        if (createProviderFile(context, pdfName, newPdf))    // create PDF file outside asset manager's view
        {
            // getUriForFile throws IllegalArgumentException unless the file lies under a path
            // configured for this authority's FileProvider.
            Uri targetUri = FileProvider.getUriForFile(context, "com.mivorio.dev775699.app871572", newPdf);
            
            if (isPDFReaderInstalled(context, targetUri))    // at least one PDF viewer can handle the file
            {
                openUsingGenericViewer(context, targetUri);    // go ahead and use the stock viewer
            }
            else
            {
                openUsingAdobe(context, targetUri);    // give Adobe a shot
            }
        }
    }
}
