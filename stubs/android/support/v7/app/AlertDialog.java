/*
 * Stand-in for appcompat-v7's AlertDialog, which is served only as an AAR that needs AppCompat's themes:
 * its Builder hands on to the platform's android.app.AlertDialog.Builder, and nothing else.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog
{
    public static class Builder extends android.app.AlertDialog.Builder
    {
        public Builder(Context context)
        {
            super(context);
        }
    }
}
