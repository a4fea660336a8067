/*
 * Declares an activity that adds nothing to BasicActivity.
 */
package com.chinamobile.mcloud.lebo;

import com.chinamobile.mcloud.client.ui.basic.BasicActivity;

public class LeCastActivity extends BasicActivity {
}
