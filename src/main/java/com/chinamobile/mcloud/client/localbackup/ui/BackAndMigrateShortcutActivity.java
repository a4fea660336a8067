/*
 * Answers a launcher's shortcut-creation request with a result intent. The shortcut it describes
 * opens BackupWelcomeActivity as a main action, labelled with the backup title and shown with the
 * local-backup icon. The activity finishes at once with RESULT_OK.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.mcloud.R;

public class BackAndMigrateShortcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent inside the shortcut targets the welcome screen, not the main screen, so a
        // shortcut launch goes through the protocol check first.
        Intent aintent = new Intent(getApplicationContext(),
                BackupWelcomeActivity.class);
        aintent.setAction(Intent.ACTION_MAIN);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
                .fromContext(this, R.drawable.icon_local_backup);
        Intent aintent2 = new Intent();
        aintent2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, aintent);
        aintent2.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.backup_title));
        aintent2.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        aintent2.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        aintent2.addCategory(Intent.CATEGORY_LAUNCHER);
        // No layout is set, so the result is returned without drawing anything.
        setResult(Activity.RESULT_OK,aintent2);
        finish();
    }
}
