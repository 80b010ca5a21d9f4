/*
 * Copies the PDF whose asset name comes from the Pdf55020_pdf string into the app's files
 * directory and hands it to an external viewer. runIntent calls each step in order: folder
 * creation, asset copy, content URI from FileProvider, then a package-manager check that picks the
 * viewer path. If no PDF viewer resolves, openUsingAdobe targets one fixed package and, when that
 * fails, shows a dialog that can open an app store. Nothing is stored between calls, and every run
 * rewrites the copy.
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

public class Pdf55020
{
	/**
	 * Null-tolerant close. An IOException is printed only, so a failed close can't turn a
	 * successful copy into a failure.
	 */
	private void close(Closeable a_oCloseable)
	{
		if(a_oCloseable == null)
			return;
		
		try
		{
			a_oCloseable.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Ensures a folder named after this class exists under the files directory. Returns false only
	 * when mkdirs fails.
	 */
	private boolean createActivityFolder(Context a_oContext)
	{
		File l_oFolder = new File(a_oContext.getFilesDir() + File.separator + "Pdf55020");
		if(!l_oFolder.exists())
		{
			if(!l_oFolder.mkdirs())
				return false;
		}
		
		return true;
	}
	
	/**
	 * Streams the named asset into a_oTarget. Any IOException while opening, reading or writing
	 * yields false, after the finally block has closed both streams.
	 */
	private boolean createProviderFile(Context a_oContext, String a_sAsset, File a_oTarget)
	{
		// Deletes any earlier copy first, without checking the result, so each run starts from a
		// fresh file.
		if(a_oTarget.exists())
			a_oTarget.delete();
		
		InputStream l_oStream = null;
		OutputStream l_oFileOut = null;
		
		try
		{
			l_oStream = a_oContext.getAssets().open(a_sAsset);
			
			l_oFileOut = new FileOutputStream(a_oTarget);
			
			byte[] buffer = new byte[1024];
			int l_iBytesRead;
			
			// The loop stops when read returns -1. A 1500-byte asset is written as 1024 bytes and
			// then 476 bytes.
			while((l_iBytesRead = l_oStream.read(buffer)) > 0)
				l_oFileOut.write(buffer, 0, l_iBytesRead);

		}
		catch(IOException e)
		{		
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Closing in finally covers the early return in the catch block as well as the normal
			// path.
			close(l_oStream);
			close(l_oFileOut);
		}	
		
		return true;
	}

	/**
	 * Used only for the resolution query. The category lets activities registered with
	 * CATEGORY_DEFAULT match a MATCH_DEFAULT_ONLY lookup.
	 */
	private Intent getBasePDFIntent(Uri a_oUri)
	{
		Intent l_oIntent = new Intent(Intent.ACTION_VIEW);
		l_oIntent.setDataAndType(a_oUri, "application/pdf");
		l_oIntent.addCategory(Intent.CATEGORY_DEFAULT);
		
		return l_oIntent;
	}
	
	private Intent getDataAndTypePDFIntent(Uri a_oUri)
	{
		Intent l_oIntent = new Intent(Intent.ACTION_VIEW);
		l_oIntent.setDataAndType(a_oUri, "application/pdf");
		// Grants read access on the content URI to whichever app receives the intent, since the
		// file lives in private storage.
		l_oIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		l_oIntent.addCategory(Intent.CATEGORY_DEFAULT);
		
		return l_oIntent;
	}

    /**
     * True when the package manager finds at least one default activity for a PDF view intent.
     * False for a null context or a null or empty list.
     */
    boolean isPDFReaderInstalled(final Context context, final Uri a_oUri)
    {
    	if (context != null)
        {
            final Intent intent = getBasePDFIntent(a_oUri);
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && !list.isEmpty())
            {   
            	return true;
            }
        }
   
        return false;
    }
    
    void openUsingAdobe(final Context context, final Uri a_oUri)
    {
    	if (context == null && a_oUri == null)
        {
            return;
        }
    	
    	final Intent intent = getDataAndTypePDFIntent(a_oUri);
        // Pinning the package means startActivity throws ActivityNotFoundException when it is not
        // installed. That exception triggers the install dialog.
        intent.setPackage("com.adobe.reader");
        
        try
        {
            context.startActivity(intent);
        }
        catch (final ActivityNotFoundException e)
        {
    		// Adobe Reader is missing: offer to get it from an app store
    		try
    		{
    			android.support.v7.app.AlertDialog.Builder l_oBuilder = new android.support.v7.app.AlertDialog.Builder(context);
    	        // With setCancelable(false) the dialog closes only through its OK or Cancel
    	        // button.
    	        l_oBuilder
    			.setTitle("Adobe Reader")
    			.setMessage(R.string.adobe_reader_not_installed)
    			.setCancelable(false)
    			.setPositiveButton(android.R.string.ok,
    				new DialogInterface.OnClickListener()
    				{
    					@Override
    					public void onClick(DialogInterface a_oInterface, int a_iType)
    					{
    						// The first store check that matches decides which URI pair reaches
    						// openStore, and the later checks are skipped. If no check matches,
    						// the default market URI and web URI are used.
    						if(AppStoreLauncher.isAmazonStore())
    						{
    							AppStoreLauncher.openStore(context,
    												"amzn://apps/android?p=com.adobe.reader",
    												"http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
    							return;
    						}
    						
    						if(AppStoreLauncher.isSamsungStore())
    						{
	        					String l_sSamsungUri = AppStoreLauncher.getSamsungAppsUri("com.adobe.reader");
	        					AppStoreLauncher.openStore(context,
	        										l_sSamsungUri,
	        										"http://www.samsungapps.com/topApps/search.as?q=PDF");
	        					return;
	        				}

    						AppStoreLauncher.openStore(context,
    											"market://details?id=com.adobe.reader",
    											"https://play.google.com/store/apps/details?id=com.adobe.reader");
    					}
    				}
    			)
    			.setNegativeButton
    				(android.R.string.cancel,
    					new DialogInterface.OnClickListener()
    					{
    						@Override
    						public void onClick(DialogInterface a_oInterface, int a_iType)
    		                {
    							a_oInterface.cancel();
    		                }
    		            }
    		        );
    			// Only builds and displays the dialog; the store is launched later, from the OK
    			// handler.
    			l_oBuilder.create().show();
    		}
    		catch (final ActivityNotFoundException e2)
    		{
    			Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
    		}
        }
    }

    /**
     * Sends the PDF to any viewer, and falls back to openUsingAdobe when no activity accepts it.
     */
    void openUsingGenericViewer(final Context context, final Uri a_oUri)
    {
        if (context == null && a_oUri == null)
        {
            return;
        }
        
        final Intent intent = getDataAndTypePDFIntent(a_oUri);

        try
        {
            context.startActivity(intent);
        }
        catch (final ActivityNotFoundException e)
        {
            openUsingAdobe(context, a_oUri);
        }       
    }

	/**
	 * Returns without action when the resource string is empty or the class folder can't be
	 * created.
	 */
	public void runIntent(Context a_oContext)
	{
		String l_sFile = a_oContext.getApplicationContext().getResources().getString(R.string.Pdf55020_pdf);
		
		if("".equals(l_sFile)||!createActivityFolder(a_oContext))
			return;

		// The target file sits directly in the files directory and takes the asset's name. For
		// example, "manual.pdf" is read from assets/manual.pdf and written to filesDir/manual.pdf.
		File l_oTargetFile = new File(a_oContext.getFilesDir(),l_sFile);
		
		if(!createProviderFile(a_oContext,l_sFile,l_oTargetFile))
			return;
		
		// getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
		// is declared and its paths include the target file.
		Uri l_oUri = FileProvider.getUriForFile(a_oContext,
				"com.mivorio.dev775699.app871572",
				l_oTargetFile);

	    // A resolvable viewer takes the generic path. Otherwise the fixed reader package is tried
	    // directly.
	    if(isPDFReaderInstalled(a_oContext, l_oUri))
	    {
	    	openUsingGenericViewer(a_oContext, l_oUri);
	    	
	    	return;
	    }
	    
	    openUsingAdobe(a_oContext, l_oUri);
	}
}
