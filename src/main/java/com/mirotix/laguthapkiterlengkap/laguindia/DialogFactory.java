package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class DialogFactory {

    // =============================================================================================
    // Static Methods
    // =============================================================================================

    static AlertDialog createAboutDialog(Context context) {
        // The title resource takes the app name as its format argument.
        String title = context.getString(R.string.about_dialog_title, context.getString(R.string.app_name));

        // Inflate the about message contents
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AboutDialog);
        // Inflating through the themed wrapper gives the views the AboutDialog style, and the same
        // wrapper is passed to the builder below so the dialog frame uses it too.
        View messageView = View.inflate(ctw, R.layout.about_dialog, null);

        TextView tv;

        tv = (TextView) messageView.findViewById(R.id.app_version);
        if (tv != null) {
            // When the package lookup fails, the version name is empty, and the line is still
            // produced with an empty argument.
            tv.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, getVersionName(context))));
        }

        tv = (TextView) messageView.findViewById(R.id.app_developer);
        if (tv != null) {
            tv.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, "<b>exampledev</b>")));
            // Made visible explicitly, so the line shows even if the layout hides it by default.
            tv.setVisibility(View.VISIBLE);
        }

        tv = (TextView) messageView.findViewById(R.id.build_version);
        if (tv != null) {
            tv.setText(context.getString(R.string.about_dialog_build_version, "4.6.2/336"));
        }

        tv = (TextView) messageView.findViewById(R.id.copyright);
        if (tv != null) {
            tv.setText(context.getString(R.string.about_dialog_copyright, "2016"));
        }

        // The separator is shown while the branding views that follow and the custom text are
        // hidden.
        View view = messageView.findViewById(R.id.about_separator);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        view = messageView.findViewById(R.id.about_andromo);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        view = messageView.findViewById(R.id.andromo_logo);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        view = messageView.findViewById(R.id.andromo_banner);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        tv = (TextView) messageView.findViewById(R.id.custom_text);
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }

        AnalyticsSettings.isEnabled();
        view = messageView.findViewById(R.id.analytics_notice);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        // The OK button has a null listener, so pressing it just dismisses the dialog.
        return new AlertDialog.Builder(ctw)
                .setTitle(title)
                .setView(messageView)
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(R.drawable.ic_launcher_icon)
                .create();
    }

    /**
     * Looks up this app's own package; on NameNotFoundException the empty string is returned
     * instead of throwing.
     */
    private static String getVersionName(Context c) {
        String version = "";
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

}
