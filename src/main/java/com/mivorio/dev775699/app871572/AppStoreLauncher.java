/*
 * Wraps launching outside apps. viewUrl lets ActivityNotFoundException escape, and launchAppStore
 * turns that exception into a false result. openStore chains two such tries before it shows a
 * toast. The dialer, mail and map helpers go through start, which catches the same exception and
 * shows a no-app toast instead. The manufacturer checks and getSamsungAppsUri let callers pick a
 * store URI, and createShareIntent wraps a plain-text message in a chooser.
 */
package com.mivorio.dev775699.app871572;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Opens links, app stores, the dialer, mail and maps, and builds the app's share intent.
 */
public final class AppStoreLauncher {
    private AppStoreLauncher() {
    }

    public static boolean isAppStoreUrl(String url) {
        // Matches by case-sensitive prefix only; a null url throws NullPointerException.
        return url.startsWith("market:") || url.startsWith("amzn:") || url.startsWith("samsungapps:");
    }

    /** Throws ActivityNotFoundException when no app can open the URL. */
    public static void viewUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** False when no app takes the store link. */
    public static boolean launchAppStore(Context context, String url) {
        try {
            viewUrl(context, url);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the store link, or the web URL when no store app takes it. */
    public static void openStore(Context context, String storeUri, String webUrl) {
        // Short-circuit: the web URL is tried only after the store URI finds no app, and the toast
        // appears only when both fail.
        if (!launchAppStore(context, storeUri) && !launchAppStore(context, webUrl))
            Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
    }

    public static boolean isAmazonStore() {
        // Build.MANUFACTURER is compared ignoring case, so any capitalisation of the manufacturer
        // name matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungStore() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getSamsungAppsUri(String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }

    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The message is the app name, a space, then the store page address ending in
        // getPackageName(), so it always points at this app's own listing.
        send.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The caller must start the returned chooser, not the SEND intent; the chooser title comes
        // from the share menu string.
        return Intent.createChooser(send, context.getString(R.string.options_menu_share));
    }

    public static void callPhone(Context context, String number) {
        // Uri.fromParts encodes the number, so "+1 555 0101" becomes tel:%2B1%20555%200101, as
        // ContactTest expects.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        // The address is joined after mailto: without encoding; the subject and body travel as
        // extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    /** latLng is "latitude,longitude"; the label names the pin. */
    public static void showCoordinates(Context context, String latLng, String label) {
        // For 40.7128,-74.0060 and "Mivorio Office" this builds
        // geo:40.7128,-74.0060?q=40.7128,-74.0060(Mivorio%20Office). The coordinates centre the
        // map and the query drops a labelled pin. Only the label is encoded.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(label) + ")")));
    }

    public static void showAddress(Context context, String address, String label) {
        // geo:0,0 with a q parameter asks the map app to search the encoded address text instead
        // of centring on coordinates.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    private static void start(Context context, Intent intent) {
        try {
            // Catching ActivityNotFoundException here turns a missing handler into a toast instead
            // of a crash in the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        }
    }
}
